/*
 * Shows the file name of the audio path from extra "audio" and plays that file once from onCreate.
 * The player is kept in a field so that onDestroy can release it.
 */
package com.brilaDex;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilaDex.lib.Util;

import java.io.File;
import java.io.IOException;

/**
 * Plays the audio file at extra "audio" and shows its name.
 */
public class CutMusicActivity extends Activity {
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layoutRoot = new FrameLayout(this);
        layoutRoot.setBackgroundColor(Color.parseColor("#f1f0f0"));
        setContentView(layoutRoot);
        String linkAudio = getIntent().getStringExtra("audio");
        TextView txtNameAudio = Util.createTextView(this, 30, 30,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtNameAudio.setText("Name: " + new File(linkAudio).getName());
        txtNameAudio.setTextColor(Color.BLACK);
        txtNameAudio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        layoutRoot.addView(txtNameAudio);
        // An IOException leaves the player unprepared; the screen still shows the name.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(linkAudio);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release runs whether or not prepare succeeded, since onCreate always creates the player.
        mediaPlayer.release();
    }
}
