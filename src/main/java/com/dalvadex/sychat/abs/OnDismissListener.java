package com.dalvadex.sychat.abs;

/**
 * Called once a bottom sheet has closed.
 */
public interface OnDismissListener {

    void onDismiss(Object obj);
}
