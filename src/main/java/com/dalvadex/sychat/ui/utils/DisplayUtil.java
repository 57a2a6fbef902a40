/*
 * Converts dip lengths to whole pixels at the screen's density.
 */
package com.dalvadex.sychat.ui.utils;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        // The + 0.5 before the cast rounds to nearest.
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
