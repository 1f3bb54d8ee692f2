/*
 * Lists the server's animated themes as icons and, on a tap, downloads the chosen theme's archive
 * and unpacks it. The server's list both fills the icon adapter and replaces folders, in the same
 * order, so a row's position picks its folder. The unpacking runs inside Download.finishWith,
 * which finishes with RESULT_OK when the work returns true and shows a Toast otherwise.
 */
package com.brilaDex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.brilaDex.lib.Download;
import com.brilaDex.lib.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Lists the server's animated themes. Tapping one unzips its <folder>.ip into ani_theme as
 * <folder>_MA, renames that to <folder> once complete, and returns RESULT_OK.
 */
public class ThemeAniActivity extends Activity {
    /**
     * Stays empty until the server's list arrives, so there are no rows to tap before then.
     */
    ArrayList<String> folders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayAdapter<String> icons = ThemeActivity.iconList(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                download(folders.get(position));
            }
        });
        new Download.Names(this) {
            @Override
            protected void onNames(ArrayList<String> list) {
                folders = list;
                for (String folder : list) {
                    // Each icon lives in its theme's own folder on the server; folder theme1 gives
                    // icon_theme1.png.
                    icons.add(AppUtil.getURL_SEVER_ICON_THEME_ANIMATION(folder, "icon_" + folder + ".png"));
                }
            }
        }.execute(AppUtil.getURL_SEVER_THEME_ANI_PHP());
    }

    void download(final String folder) {
        Download.finishWith(this, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Entries are written into the sibling folder <folder>_MA first, so a half-written
                // theme never carries the real folder's name.
                File temp = new File(AppUtil.getPath_Ani_Theme(folder + "_MA"));
                File theme = new File(AppUtil.getPath_Ani_Theme(folder));
                try {
                    temp.mkdirs();
                    ZipInputStream zip = new ZipInputStream(Download.open(AppUtil.getURL_SEVER_DATA_THEME_ANIMATION(folder)));
                    byte[] buffer = new byte[8192];
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        FileOutputStream out = new FileOutputStream(new File(temp, entry.getName()));
                        // read returns -1 at the end of the current entry, not of the archive;
                        // getNextEntry then moves on to the next one.
                        for (int read; (read = zip.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                        }
                        out.close();
                    }
                    zip.close();
                } catch (IOException e) {
                    // On any read or write failure the partial folder is removed and false makes
                    // finishWith show its Toast. A theme installed earlier under the real name is
                    // left as it was.
                    Util.deleteDir(temp);
                    return false;
                }
                // The old copy is deleted only after the whole archive has been unpacked. The
                // task's result is then whether the rename succeeded.
                Util.deleteDir(theme);
                return temp.renameTo(theme);
            }
        }, null);
    }
}
