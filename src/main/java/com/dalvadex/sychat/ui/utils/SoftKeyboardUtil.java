package com.dalvadex.sychat.ui.utils;

/**
 * Soft keyboard events.
 */
public class SoftKeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        /**
         * The keyboard opened (visible, with its height in pixels) or closed.
         */
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }
}
