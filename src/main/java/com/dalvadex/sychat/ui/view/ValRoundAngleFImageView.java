/*
 * Adds nothing to RoundAngleFImageView; its constructors pass their arguments straight up, so it
 * draws with the same 6 dp rounded corners.
 */
package com.dalvadex.sychat.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A picture with rounded corners (goods and statement pictures); see RoundAngleFImageView.
 */
public class ValRoundAngleFImageView extends RoundAngleFImageView {

    public ValRoundAngleFImageView(Context context) {
        super(context);
    }

    public ValRoundAngleFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValRoundAngleFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
