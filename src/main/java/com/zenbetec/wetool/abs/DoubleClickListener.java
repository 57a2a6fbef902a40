package com.zenbetec.wetool.abs;

import android.view.View;

/**
 * Detects a double click when two clicks land within DOUBLE_TIME milliseconds of each other.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_TIME = 200;
    /**
     * Per instance, so clicks on views with different listeners do not combine into one double click.
     */
    private long lastClickTime = 0;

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
