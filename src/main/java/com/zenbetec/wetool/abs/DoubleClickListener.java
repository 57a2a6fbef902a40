package com.zenbetec.wetool.abs;

import android.view.View;

/**
 * Detects a double click when two clicks land within DOUBLE_TIME milliseconds of each other.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_TIME = 200;
    /**
     * Static, so the timestamp is shared by every instance: clicks on different views can combine
     * into one double click.
     */
    private static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < DOUBLE_TIME) {
            onDoubleClick(v);
        }
        lastClickTime = currentTimeMillis;
    }

    public abstract void onDoubleClick(View v);
}
