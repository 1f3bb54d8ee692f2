package com.brilaDex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.brilaDex.lib.Download;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Lists the borders the server offers. Tapping one downloads bother<N>.png, its icon
 * icon_bother<N>.png and, when the server lists it, its layout file icon_bother<N>_tst into
 * border_theme, then returns RESULT_OK so the editor rebuilds its border panel.
 */
public class ThemeActivity extends Activity {
    /**
     * Every name in the server's list, the _tst files among them.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> borders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayAdapter<String> icons = iconList(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                download(borders.get(position));
            }
        });
        new Download.Names(this) {
            @Override
            protected void onNames(ArrayList<String> list) {
                names = list;
                for (String name : list) {
                    if (name.startsWith("bother") && name.endsWith(".png")) {
                        borders.add(name);
                        icons.add(AppUtil.getURL_SEVER_ICON_THEME("icon_" + name));
                    }
                }
            }
        }.execute(AppUtil.getURL_SEVER_THEME_PHP());
    }

    void download(final String name) {
        final String tst = "icon_" + name.replace(".png", "") + "_tst";
        Download.finishWith(this, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String[] urlPath = {
                        AppUtil.getURL_SEVER_THEME_BORDER_DATA(name), AppUtil.get_Path_Border_Theme(name),
                        AppUtil.getURL_SEVER_ICON_THEME("icon_" + name), AppUtil.get_Path_Border_Theme("icon_" + name),
                        AppUtil.getURL_SEVER_THEME_BORDER_DATA(tst), AppUtil.get_Path_Border_Theme(tst)};
                return Download.files(names.contains(tst) ? urlPath : Arrays.copyOf(urlPath, 4));
            }
        }, null);
    }

    /**
     * Makes activity's content a list of icons, each a row a third of the screen wide loaded by
     * Glide from the address or path added to the returned adapter when the row shows.
     */
    public static ArrayAdapter<String> iconList(final Activity activity, AdapterView.OnItemClickListener click) {
        final int size = activity.getWindowManager().getDefaultDisplay().getWidth() / 3;
        ArrayAdapter<String> icons = new ArrayAdapter<String>(activity, 0) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ImageView icon = view == null ? new ImageView(activity) : (ImageView) view;
                icon.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                Glide.with(activity).load(getItem(position)).into(icon);
                return icon;
            }
        };
        ListView list = new ListView(activity);
        list.setAdapter(icons);
        list.setOnItemClickListener(click);
        activity.setContentView(list);
        return icons;
    }
}
