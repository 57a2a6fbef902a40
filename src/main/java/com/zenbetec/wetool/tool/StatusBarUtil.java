package com.zenbetec.wetool.tool;

import android.app.Activity;
import android.view.View;

/**
 * The status bar calls of com.zenbetec.wetool.statusbar.StatusBarUtil, plus dark status bar
 * icons for light backgrounds.
 */
public class StatusBarUtil extends com.zenbetec.wetool.statusbar.StatusBarUtil {

    /**
     * Dark icons and text in the status bar, for a light status bar colour.
     */
    public static void StatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
