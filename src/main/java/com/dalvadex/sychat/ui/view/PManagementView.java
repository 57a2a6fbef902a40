/*
 * Wraps a Dialog that shows an inflated layout as a full-width sheet pinned to the bottom of the
 * screen. Callers reach views of the layout through findViewById, then call show. The sheet is
 * closed by setOnDismissListener, which stores the listener before dismissing, so the dialog's own
 * dismiss callback forwards the closing to it.
 */
package com.dalvadex.sychat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalvadex.sychat.abs.OnDismissListener;

/**
 * A sheet that rises from the bottom of the screen with the given layout.
 */
public class PManagementView {
    private final Dialog dialog;
    private final View contentView;
    /**
     * Null until setOnDismissListener is called, so a dismissal before that notifies no one.
     */
    private OnDismissListener onDismissListener;

    public PManagementView(Context context, int layoutId) {
        // Inflated without a parent; the dialog becomes its host.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        dialog = new Dialog(context);
        // Must come before setContentView, because Android only accepts window features requested
        // before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    // The listener gets null rather than the dialog.
                    onDismissListener.onDismiss(null);
                }
            }
        });
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Whether the back key and a tap outside close the sheet.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Closes the sheet; the listener is called once it has closed.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        // Dismissing after the listener is stored makes it hear this closing.
        dialog.dismiss();
    }
}
