/*
 * Shows a full-width reward dialog that touches outside it do not cancel. onCreateView binds the
 * views and fills in the reward text and two timestamps for the current time. It shows the detail
 * row only when showDetail is "Y". The cancel icon closes the dialog, and the detail text reports
 * "DETAIL" to the listener without closing it.
 */
package com.dalvadex.sychat.ui.func.openvideo.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WxRedpFragment extends DialogFragment implements View.OnClickListener {

    private IOnClickActionListener onClickActionListener;
    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;
    @BindView(R.id.tv_cnt)
    TextView  tv_cnt;
    @BindView(R.id.tv_tm1)
    TextView  tv_tm1;
    @BindView(R.id.tv_tm2)
    TextView  tv_tm2;
    @BindView(R.id.tv_detail)
    TextView  tv_detail;
    @BindView(R.id.v_line)
    View      v_line;


    /**
     * When null, tv_cnt keeps the text from the layout.
     */
    private String        myReward;
    /**
     * Only the exact value "Y" reveals v_line and tv_detail; any other value, including null,
     * leaves their layout visibility.
     */
    private String        showDetail;

    public WxRedpFragment() {
    }

    public WxRedpFragment(String myReward, String showDetail, IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.myReward              = myReward;
        this.showDetail            = showDetail;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature( Window.FEATURE_NO_TITLE );
        View                  view = inflater.inflate( R.layout.fmt_wx_redp, container );
        DisplayMetrics dm   = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout((int) (dm.widthPixels), getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        // Only the cancel icon closes the dialog by a touch; tapping outside it does nothing.
        getDialog().setCanceledOnTouchOutside(false);
        ButterKnife.bind(this, view);

        if( myReward != null )
            tv_cnt.setText( myReward );

        // The first format uses a 24-hour clock and the second a 12-hour clock with no AM/PM
        // marker; at 14:05, tv_tm1 ends in "14:05" and tv_tm2 in "02:05".
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        String           s   = sdf.format( new Date( System.currentTimeMillis() ) );
        tv_tm1.setText( s );

        sdf = new SimpleDateFormat( "yyyy-MM-dd hh:mm" );
        s   = sdf.format( new Date() );
        tv_tm2.setText( s );

        if( "Y".equals( showDetail) ){
            v_line.setVisibility( View.VISIBLE );
            tv_detail.setVisibility( View.VISIBLE );
        }
        iv_cancel.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        return view;
    }

    public interface IOnClickActionListener {
        void onClick(String action, String taskId);
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        // Cancel dismisses; detail only invokes the listener, when one is set, and leaves the
        // dialog open.
        if( i == R.id.iv_cancel ){
            dismiss();
        }else if( i == R.id.tv_detail ){
            //点击回调
            if( onClickActionListener != null )
                onClickActionListener.onClick( "DETAIL", null );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
