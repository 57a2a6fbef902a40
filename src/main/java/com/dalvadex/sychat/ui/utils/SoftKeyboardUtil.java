package com.dalvadex.sychat.ui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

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

    /**
     * Watches the activity's window: whenever the part the keyboard covers changes height, the
     * listener hears the new height and whether the keyboard shows (it covers more than a fifth).
     */
    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int previousHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = decorView.getHeight();
                int keyboardHeight = height - rect.bottom;
                // the first layout only sets the starting point
                if (previousHeight != -1 && keyboardHeight != previousHeight) {
                    listener.onSoftKeyBoardChange(keyboardHeight, keyboardHeight > height / 5);
                }
                previousHeight = keyboardHeight;
            }
        });
    }
}
