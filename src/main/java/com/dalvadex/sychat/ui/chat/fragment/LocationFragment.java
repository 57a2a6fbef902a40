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
 * Tells the user that the group needs their location. iv_loc reports "CONFIRM" (the chat then
 * asks for the location) and iv_cancel reports "CANCEL" (the chat leaves the group). The chat
 * hides it once the location permission is granted.
 */
public class LocationFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;
    @BindView(R.id.iv_loc)
    ImageView iv_loc;

    private IOnClickActionListener onClickActionListener;

    public LocationFragment(IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
    }

    public LocationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (a rotation, a restored process): the listener did not come
        // back, so this copy closes; the chat shows the dialog anew where it needs it.
        if (onClickActionListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_location, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        ButterKnife.bind(LocationFragment.this, view);
        iv_cancel.setOnClickListener(LocationFragment.this);
        iv_loc.setOnClickListener(LocationFragment.this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_cancel) {
            dismiss();
            onClickActionListener.onClick("CANCEL", null);
        } else if (view.getId() == R.id.iv_loc) {
            onClickActionListener.onClick("CONFIRM", null);
        }
    }

    public void hideFrament() {
        dismiss();
    }

    public interface IOnClickActionListener {
        void onClick(String action, String data);
    }
}
