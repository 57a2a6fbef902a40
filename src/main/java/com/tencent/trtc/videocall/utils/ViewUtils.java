/*
 * Helpers for views: getting the window manager and converting dp to pixels.
 */
package com.tencent.trtc.videocall.utils;

import android.content.Context;
import android.view.WindowManager;

public class ViewUtils {
    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 1.5 gives 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
