/*
 * A ScrollView whose flings start at a quarter of the requested velocity, so a flick carries the
 * content a shorter distance.
 */
package com.dalvadex.sychat.ui.func.tw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void fling(int velocityY) {
        // Integer division truncates toward zero: a velocity of 1000 becomes 250, and -7 becomes
        // -1.
        super.fling(velocityY / 4);
    }
}
