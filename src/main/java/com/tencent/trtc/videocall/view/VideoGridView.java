/*
 * A GridView that measures tall enough to show all of its rows at once, instead of scrolling
 * within a fixed height.
 */
package com.tencent.trtc.videocall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class VideoGridView extends GridView {

    public VideoGridView(Context context) {
        super(context);
    }

    public VideoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid take the full height of all its rows instead of scrolling itself
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // With AT_MOST and this very large bound, the grid sizes itself to its content height. The
        // shift keeps the size at 536870911, which fits in the 30 bits MeasureSpec leaves beside
        // its two mode bits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
