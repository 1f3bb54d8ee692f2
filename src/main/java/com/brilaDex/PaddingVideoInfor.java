package com.brilaDex;

import android.widget.FrameLayout;

/**
 * Where the video sits inside a border: its layout params, its size and its offsets, in the
 * pixels it was computed for.
 */
public class PaddingVideoInfor {
    public FrameLayout.LayoutParams pa;
    public int withd;
    public int height;
    public int paddingx;
    public int paddingy;

    public PaddingVideoInfor(FrameLayout.LayoutParams pa, int withd, int height, int paddingx, int paddingy) {
        this.pa = pa;
        this.withd = withd;
        this.height = height;
        this.paddingx = paddingx;
        this.paddingy = paddingy;
    }
}
