/*
 * Shows the photo file named by extra "link" in a square view, as wide as the screen, at the top
 * left of a plain background.
 */
package com.brilaDex;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilaDex.lib.Util;

import java.io.File;

/**
 * Shows the cropped photo at extra "link".
 */
public class EditNewPhotoActivity extends Activity {
    ImageView imagePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layoutRoot = new FrameLayout(this);
        layoutRoot.setBackgroundColor(Color.parseColor("#f1f0f0"));
        setContentView(layoutRoot);
        int witdhScreen = getWindowManager().getDefaultDisplay().getWidth();
        imagePhoto = Util.createImageView(this, 0, 0, witdhScreen, witdhScreen);
        layoutRoot.addView(imagePhoto);
        imagePhoto.setImageBitmap(com.brilaDex.collagephoto.Util.decodeFile(new File(getIntent().getStringExtra("link")), 720));
    }
}
