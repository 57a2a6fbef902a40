/*
 * Shows a dialog as wide as the screen with cancel and confirm buttons, which neither an outside
 * touch nor the back key can close. Cancel closes it and reports "CANCEL" to the host's listener.
 * Confirm closes it and saves a statement row with enter "Y" for the group number through
 * GpStatementDao, without calling the listener.
 */
package com.dalvadex.sychat.ui.chat.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;
import com.zenbetec.sydal.db.gp.GpStatementDao;
import com.zenbetec.sydal.model.group.GpStatementModel;
import com.zenbetec.sydal.tool.AppConfig;

public class ConfirmStatementFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    private IOnClickActionListener onClickActionListener;
    /**
     * Group number stored with a confirmed statement; when it is null, the model's gno is left
     * unset.
     */
    private String gno;

    public ConfirmStatementFragment(String gno, IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.gno = gno;
    }

    public ConfirmStatementFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (a rotation, a restored process): the listener and the group
        // number did not come back, so this copy closes; the chat shows the dialog anew where it
        // needs it.
        if (onClickActionListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_confirm_statement, container);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is forced to the screen width in pixels, while the height keeps the window's
        // current value.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key swallows it, so with setCancelable(false) only
                // the two buttons or dismissFrament close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        ButterKnife.bind(ConfirmStatementFragment.this, view);
        tv_cancel.setOnClickListener(ConfirmStatementFragment.this);
        tv_confirm.setOnClickListener(ConfirmStatementFragment.this);
        return view;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // dismiss runs before the callback, so the host hears "CANCEL" after the dialog
                // has started closing.
                dismiss();
                onClickActionListener.onClick("CANCEL", null);
                break;
            case R.id.tv_confirm:
                dismiss();
                // Only enter and gno are set on the new model here.
                GpStatementModel statementModel = new GpStatementModel();
                statementModel.setEnter("Y");
                if (gno != null) {
                    statementModel.setGno(gno);
                }
                GpStatementDao.saveGmsg(AppConfig.getDb(), statementModel);
                break;
        }
    }

    /**
     * Lets the host close the dialog from outside.
     */
    public void dismissFrament() {
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only "CANCEL" with a null result is sent by the code shown.
     */
    public interface IOnClickActionListener {
        void onClick(String option, String result);
    }
}
