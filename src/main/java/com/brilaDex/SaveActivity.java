/*
 * Builds a screen in code that plays the video whose path arrives in the intent, in a square the
 * width of the screen, with the saved path written below it. Playback starts at once and is
 * stopped when the activity is destroyed.
 */
package com.brilaDex;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.brilaDex.lib.Util;

/**
 * Plays a saved video (extra KEY_LINK_VIDEO) and shows where the file is.
 */
public class SaveActivity extends Activity {
    VideoView myVideo;
    TextView txPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layoutRoot = new FrameLayout(this);
        layoutRoot.setBackgroundColor(Color.parseColor("#f1f0f0"));
        setContentView(layoutRoot);
        // The video square is as wide as the screen, and the text sits a thirtieth of that in and
        // below it. On a 1080 px screen the video is 1080×1080 at the top left, and the text
        // starts 36 px in and 1116 px down.
        int witdhScreen = getWindowManager().getDefaultDisplay().getWidth();
        String linkVideo = getIntent().getStringExtra("KEY_LINK_VIDEO");
        myVideo = Util.createVideoView(this, 0, 0, witdhScreen, witdhScreen);
        layoutRoot.addView(myVideo);
        txPath = Util.createTextView(this, witdhScreen / 30, witdhScreen + witdhScreen / 30,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txPath.setText("Saved to: " + linkVideo);
        txPath.setTextColor(Color.BLACK);
        txPath.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        layoutRoot.addView(txPath);
        myVideo.setVideoPath(linkVideo);
        myVideo.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player so the video does not go on running once the screen is gone.
        myVideo.stopPlayback();
    }
}
