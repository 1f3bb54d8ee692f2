// Stand-in for the daimajia slider's SliderLayout: shows one slide at a time and moves on to the
// next every setDuration ms while attached to a window. Slides change without a transition and
// no indicator is drawn.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

    public enum Transformer {
        Default
    }

    public enum PresetIndicators {
        Center_Bottom
    }

    private final List<View> mSlides = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCurrent;
    private long mDuration = 4000;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (!mSlides.isEmpty()) {
                mSlides.get(mCurrent).setVisibility(GONE);
                mCurrent = (mCurrent + 1) % mSlides.size();
                mSlides.get(mCurrent).setVisibility(VISIBLE);
            }
            mHandler.postDelayed(this, mDuration);
        }
    };

    public SliderLayout(Context context) {
        super(context);
    }

    public void addSlider(BaseSliderView slider) {
        View v = slider.getView();
        v.setVisibility(mSlides.isEmpty() ? VISIBLE : GONE);
        mSlides.add(v);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPresetTransformer(Transformer transformer) {
    }

    public void setPresetIndicator(PresetIndicators indicator) {
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
    }

    public void setDuration(long duration) {
        mDuration = duration;
        if (isAttachedToWindow()) {
            restartCycle();
        }
    }

    private void restartCycle() {
        mHandler.removeCallbacks(mNext);
        mHandler.postDelayed(mNext, mDuration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
