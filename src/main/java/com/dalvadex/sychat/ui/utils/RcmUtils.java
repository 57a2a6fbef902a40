package com.dalvadex.sychat.ui.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dalvadex.sychat.R;

/**
 * Loading indicator of the recommendation and fee sheets.
 */
public class RcmUtils {

    /**
     * Keeps the image turning (R.anim.tip, like MyProgressDialog) until its animation is cleared.
     */
    public static void createLoadingAni(Context context, ImageView iv) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.tip);
        animation.setInterpolator(new LinearInterpolator());
        iv.startAnimation(animation);
    }
}
