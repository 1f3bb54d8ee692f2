/*
 * Shows the apps the ads server offers as a list of icons and opens the store page of the tapped
 * one in whatever app can view it. The server's names fill the icon adapter and are also kept in
 * names, in the same order, so a row's position finds its name. Each name is a package id followed
 * by ".png".
 */
package com.brilaDex.ladyload;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.brilaDex.AppUtil;
import com.brilaDex.ThemeActivity;
import com.brilaDex.lib.Download;

import java.util.ArrayList;

/**
 * Lists the apps the ads server offers by their icons, each named <package>.png; tapping one
 * opens that package's store page.
 */
public class AllProductsActivity extends Activity {
    /**
     * Empty until the list arrives, so there is no row to tap before then.
     */
    ArrayList<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayAdapter<String> icons = ThemeActivity.iconList(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The package id is the name without ".png": com.example.app.png gives id
                    // com.example.app.
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                            + names.get(position).replace(".png", "")));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // When no installed app can open the page, a Toast is shown instead of letting
                    // startActivity throw.
                    Toast.makeText(AllProductsActivity.this, "No activity found", Toast.LENGTH_LONG).show();
                }
            }
        });
        new Download.Names(this) {
            @Override
            protected void onNames(ArrayList<String> list) {
                // Kept for the click handler, which reads the name at the tapped row's position.
                names = list;
                for (String name : list) {
                    icons.add(AppUtil.getURL_SEVER_ADS_ICON_DATA(name));
                }
            }
        }.execute(AppUtil.getURL_SEVER_ADS_ICON_PHP());
    }
}
