/*
 * Downloads in the background each style icon named in the server's list that isn't in style_icon
 * yet. Then, on the main thread, it adds the path of every .png in style_icon to the adapter from
 * ThemeActivity.iconList. A failure only adds a toast; the stored icons are still listed.
 */
package com.brilaDex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.brilaDex.lib.Download;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the collage frame styles the server offers. Their icons are kept in style_icon: those not
 * stored yet are downloaded, then every stored icon is listed.
 */
public class ListStyleFrameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayAdapter<String> icons = ThemeActivity.iconList(this, null);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                ArrayList<String> names = Download.list(AppUtil.getURL_SEVER_STYLE_PHP());
                // With no list from the server, nothing is downloaded and the result is false.
                if (names == null) {
                    return false;
                }
                boolean done = true;
                for (String name : names) {
                    String path = AppUtil.getPath_Style_icon() + "/" + name;
                    if (!new File(path).exists()) {
                        // The &= keeps the loop going after a failed download, so later icons are
                        // still fetched while the result stays false.
                        done &= Download.files(AppUtil.getURL_SEVER_ICON_STYLE_FRAME(name), path);
                    }
                }
                return done;
            }

            @Override
            protected void onPostExecute(Boolean done) {
                if (!done) {
                    Toast.makeText(ListStyleFrameActivity.this, "Download failed", Toast.LENGTH_LONG).show();
                }
                // The list is read from the folder rather than from the names, so icons from
                // earlier runs show even when the server can't be reached. listFiles gives null if
                // the folder doesn't exist.
                File[] stored = new File(AppUtil.getPath_Style_icon()).listFiles();
                if (stored != null) {
                    for (File icon : stored) {
                        if (icon.getName().endsWith(".png")) {
                            icons.add(icon.getPath());
                        }
                    }
                }
            }
        }.execute();
    }
}
