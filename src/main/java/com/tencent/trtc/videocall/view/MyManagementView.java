package com.tencent.trtc.videocall.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A panel shown at the bottom of the screen with the given layout. Choosing an entry installs a
 * dismiss listener (see VDViewUtils): the panel then closes and reports the choice through it.
 * Closing it otherwise (back, outside tap) reports nothing.
 */
public class MyManagementView extends Dialog {
    private OnDismissListener onDismissListener;

    public MyManagementView(Context context, int layoutRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(null);
                }
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    public interface OnDismissListener {
        void onDismiss(Object o);
    }
}
