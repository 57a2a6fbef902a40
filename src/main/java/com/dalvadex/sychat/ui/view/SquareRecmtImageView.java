package com.dalvadex.sychat.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.trtc.videocall.view.SquareImageView;

/**
 * A square picture of a grid (its height follows its width); see SquareImageView.
 */
public class SquareRecmtImageView extends SquareImageView {

    public SquareRecmtImageView(Context context) {
        super(context);
    }

    public SquareRecmtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRecmtImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
