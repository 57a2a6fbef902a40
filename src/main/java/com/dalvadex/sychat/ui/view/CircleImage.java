package com.dalvadex.sychat.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round avatar (picture wall and video page); see CircleImageView.
 */
public class CircleImage extends CircleImageView {

    public CircleImage(Context context) {
        super(context);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
