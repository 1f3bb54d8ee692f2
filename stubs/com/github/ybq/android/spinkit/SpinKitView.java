// Stand-in for SpinKit's SpinKitView: an indeterminate ProgressBar that takes a spinner style
// (such as style.Wave) as its indeterminate drawable.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
