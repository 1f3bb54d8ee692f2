// Stand-in for SpinKit's Wave style: a row of five bars whose heights rise and fall one after
// another. While started it redraws itself on every frame.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class Wave extends Drawable implements Animatable {

    private static final int BARS = 5;
    private static final long PERIOD_MS = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;

    public Wave() {
        mPaint.setColor(0xFF3F51B5);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float slot = b.width() / (float) BARS;
        float t = (SystemClock.uptimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        for (int i = 0; i < BARS; i++) {
            // Each bar lags its left neighbour by a tenth of a period; heights run 40%..100%.
            double phase = 2 * Math.PI * (t - i * 0.1f);
            float h = b.height() * (0.7f + 0.3f * (float) Math.sin(phase));
            float left = b.left + i * slot + slot * 0.15f;
            float top = b.top + (b.height() - h) / 2;
            canvas.drawRect(left, top, left + slot * 0.7f, top + h, mPaint);
        }
        if (mRunning) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        mRunning = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
