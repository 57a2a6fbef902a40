/*
 * Shows a full-width dialog with no title that displays the uHead avatar, the uNm name and the ext
 * remark from a TwContentResp given to the constructor. It reports taps back through
 * IOnClickActionListener. onCreateView inflates the layout, sizes the window, binds the views and
 * fills them. onClick then sends the cancel icon to dismiss and the ll_rep area to a "CLICK"
 * action. Content and listener are held only in fields, so an instance made with the no-argument
 * constructor shows the bare layout and sends no actions.
 */
package com.dalvadex.sychat.ui.func.openvideo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.R2;
import com.dalvadex.sychat.ui.view.CircleImageView;
import com.zenbetec.sydal.model.openpic.TwContentResp;

public class RedPFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R2.id.iv_header)
    CircleImageView iv_header;
    @BindView(R2.id.tv_name)
    TextView tv_name;
    @BindView(R2.id.tv_desc)
    TextView tv_desc;
    @BindView(R2.id.iv_cancel)
    ImageView iv_cancel;
    @BindView(R2.id.ll_rep)
    LinearLayout ll_rep;
    /**
     * May be null, in which case taps on ll_rep are ignored rather than reported.
     */
    private IOnClickActionListener onClickActionListener;
    /**
     * action is a short code such as "CLICK"; this class always passes null as info.
     */
    public interface IOnClickActionListener {
        void onClick(String action, String info);
    }
    private TwContentResp twContentResp;


    /**
     * Stores both arguments for later use in onCreateView and onClick; neither is checked for null
     * here.
     */
    public RedPFragment(TwContentResp twContentResp, IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.twContentResp = twContentResp;
    }

    /**
     * Leaves content and listener null, so onCreateView skips all filling and ll_rep taps report
     * nothing.
     */
    public RedPFragment() {
    }

    public Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before any content is attached to the dialog, because the
        // window no longer accepts feature requests after that.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_redp, container);
        getDialog().setCanceledOnTouchOutside(false);
        //自适应宽和高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width becomes the full display width in pixels while the height keeps its current
        // attribute value; for example, a screen 1080 pixels wide gives a dialog 1080 pixels wide.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mContext = getContext();
        // The view fields are null until this bind call, so it must run before any of them is used
        // below.
        ButterKnife.bind(this, view);
        if (twContentResp != null) {
            // Each value is checked on its own, so a missing one leaves only its view at the
            // layout default.
            if (twContentResp.getuHead() != null) {
                ImageLoader.getInstance().displayImage(twContentResp.getuHead(), iv_header);
            }
            if (twContentResp.getuNm() != null) {
                tv_name.setText(twContentResp.getuNm());
            }
            // ext may be null, so it is checked before its remark is read.
            if (twContentResp.getExt() != null && twContentResp.getExt().getRemark() != null) {
                tv_desc.setText(twContentResp.getExt().getRemark());
            }
        }
        iv_cancel.setOnClickListener(this);
        ll_rep.setOnClickListener(this);
        return view;
    }


    private void hideFragment() {
        onClickActionListener.onClick("GETRED", null);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the dialog without telling the listener anything.
        if (id == R.id.iv_cancel) {
            dismiss();
        } else if (id == R.id.ll_rep) {
            // The dialog stays open after a "CLICK" report; what happens next is up to the
            // listener.
            if (onClickActionListener != null) {
                onClickActionListener.onClick("CLICK", null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
