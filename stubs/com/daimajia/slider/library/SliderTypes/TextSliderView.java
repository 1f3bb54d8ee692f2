// Stand-in for the daimajia slider's TextSliderView: a slide that shows its image full size.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView image = new ImageView(mContext);
        bindEventAndShow(image);
        return image;
    }
}
