/*
 * An ImageView that is always exactly as tall as it is wide.
 */
package com.tencent.trtc.videocall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView  extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from the normal measure pass, and the height the parent asked for is
        // discarded. For example, an image measured 300 pixels wide ends up 300 by 300.
        final int width = getMeasuredWidth();

        setMeasuredDimension(width, width)

        ;
    }
}
