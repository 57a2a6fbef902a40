/*
 * A title-less dialog on a transparent background that only the cancel button can close. When the
 * system re-creates it through the empty constructor it has no listener, so cancel then only
 * dismisses.
 */
package com.dalvadex.sychat.ui.chat.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;

/**
 * The keyword panel opened from a keyword in a text message. It closes only through its cancel
 * button, which reports "CANCEL".
 */
public class KeysFrament extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;

    private IOnClickActionListener onClickActionListener;

    /**
     * Used when the system re-creates the dialog; onClickActionListener stays null then.
     */
    public KeysFrament() {
    }

    public KeysFrament(IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has to run before the dialog's content is set up, which is why it comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_keys, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every back-key event, down and up, so back never closes
                // the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        ButterKnife.bind(KeysFrament.this, view);
        iv_cancel.setOnClickListener(KeysFrament.this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_cancel) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismiss();
            // Null after a system re-creation, when cancel only dismisses.
            if (onClickActionListener != null) {
                onClickActionListener.onClick("CANCEL", null);
            }
        }
    }

    public interface IOnClickActionListener {
        void onClick(String action, String data);
    }
}
