package com.dalvadex.sychat.ui.func.goods.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.dalvadex.sychat.abs.OnDismissListener;

/**
 * The goods sheet: a panel shown at the bottom of the screen with the given layout. Setting a
 * dismiss listener (GoodsUtils.hideView) closes the panel, which then calls the listener. Closing
 * it otherwise (back, outside tap) reports nothing.
 */
public class GoodsView extends Dialog {
    private OnDismissListener onDismissListener;

    public GoodsView(Context context, int layoutRes) {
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
}
