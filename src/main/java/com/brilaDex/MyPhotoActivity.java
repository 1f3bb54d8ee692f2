/*
 * Builds a scrolling vertical list in code, with one text row per entry in the collage output
 * folder, sorted by modification time with the newest first. Tapping a row passes that file's path
 * to SaveActivity as KEY_LINK_VIDEO. A missing or empty folder shows a single message row instead.
 */
package com.brilaDex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the saved works in the photocollage folder, newest first; a tap opens SaveActivity.
 */
public class MyPhotoActivity extends Activity {
    LinearLayout layoutList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView sroll = new ScrollView(this);
        sroll.setBackgroundColor(Color.parseColor("#f1f0f0"));
        layoutList = new LinearLayout(this);
        layoutList.setOrientation(LinearLayout.VERTICAL);
        sroll.addView(layoutList);
        setContentView(sroll);
        File[] listFile = new File(AppUtil.getPaht_Out_Collage()).listFiles();
        // listFiles returns null when the folder doesn't exist, so both that case and an empty
        // folder get the message.
        if (listFile == null || listFile.length == 0) {
            addText("No saved video yet");
            return;
        }
        Arrays.sort(listFile, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a reverses the order, e.g. modification times 200 and 100 put
                // the 200 file first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Declaring the file final lets each click listener keep its own file.
        for (final File file : listFile) {
            addText(file.getName()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyPhotoActivity.this, SaveActivity.class);
                    intent.putExtra("KEY_LINK_VIDEO", file.getPath());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Appends a black text row to layoutList, sized 20 dip with 30 px padding, and returns it so
     * the caller can attach a click listener.
     */
    TextView addText(String text) {
        TextView tx = new TextView(this);
        tx.setText(text);
        tx.setTextColor(Color.BLACK);
        tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        tx.setPadding(30, 30, 30, 30);
        layoutList.addView(tx);
        return tx;
    }
}
