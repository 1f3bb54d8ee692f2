// Stand-in for the daimajia slider's BaseSliderView: one slide, an image address shown through
// Glide, a scale type, a click listener and a Bundle of extras.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public abstract class BaseSliderView {

    public enum ScaleType {
        CenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context mContext;
    private String mUrl;
    private ScaleType mScaleType;
    private OnSliderClickListener mOnSliderClickListener;
    private Bundle mBundle;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
        mOnSliderClickListener = l;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /** The slide's view, which SliderLayout shows. */
    public abstract View getView();

    /** Loads the image into v and makes a tap on v call the click listener with this slide. */
    protected void bindEventAndShow(ImageView v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (mScaleType == ScaleType.CenterCrop) {
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (mUrl != null) {
            Glide.with(mContext).load(Uri.parse(mUrl)).into(v);
        }
    }
}
