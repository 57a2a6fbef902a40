/*
 * Shows a full-screen dialog that neither the back key nor an outside touch can close, listing the
 * logged-in user's name and phone, the group's name, number and member count, and the user's
 * avatar. After the view exists, showAni starts a loop that puts a random entry of recentUsrs into
 * tv_tip, slides it left off screen in three timed steps and snaps it back; canShowUsr, cleared by
 * confirm and dismissFrament, decides whether another round follows. Confirm stores a statement
 * row for the group through GpAdminStatementDao, reports "CANCEL" to the listener and closes the
 * dialog.
 */
package com.dalvadex.sychat.ui.chat.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.ValRoundAngleFImageView;
import com.zenbetec.sydal.db.gp.GpAdminStatementDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.fragment.GpAdminStatementModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.List;

public class AdminStatementFragment extends DialogFragment implements View.OnClickListener {


    private IOnClickActionListener onClickActionListener;

    @BindView(R.id.iv_header)
    ValRoundAngleFImageView iv_header;
    @BindView(R.id.tv_nm)
    TextView tv_nm;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_gp_nm)
    TextView tv_gp_nm;
    @BindView(R.id.tv_gp_no)
    TextView tv_gp_no;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    /**
     * Group shown in the dialog; only the two-argument constructor sets it, and onCreateView reads
     * it unguarded, so it must be non-null by then.
     */
    private GroupModel gp;
    private int currentIdx;
    /**
     * Window width in pixels, read back in onCreateView right after setLayout gives the window the
     * screen width; the animators' slide offsets are computed from it, and onStart's later
     * MATCH_PARENT does not change it.
     */
    private int width;

    public AdminStatementFragment(GroupModel gp, IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.gp = gp;
    }

    public AdminStatementFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (a rotation, a restored process): the listener and the group did
        // not come back, so this copy closes; the chat shows the dialog anew where it needs it.
        if (onClickActionListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_admin_statement, container);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        width = getDialog().getWindow().getAttributes().width;
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key, together with setCancelable(false), keeps the dialog
                // open until confirm or dismissFrament closes it.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        ButterKnife.bind(AdminStatementFragment.this, view);
        LoginUserModel model = UserDao.getLoginUserInfo(AppConfig.getDb());
        tv_nm.setText("群主昵称：" + model.getNm());
        tv_phone.setText("群主手机号：" + model.getMp());
        tv_gp_nm.setText("社群群名：" + gp.getNm());
        tv_gp_no.setText("社群号：" + gp.getGno());
        // The member count prefers the text form, then a positive numeric count, and otherwise
        // shows 2.
        if (!StringUtils.isEmpty(gp.getPcStr())) {
            tv_num.setText("群成员人数：" + gp.getPcStr());
        } else if (gp.getPc() > 0){
            tv_num.setText("群成员人数：" + gp.getPc());
        } else {
            tv_num.setText("群成员人数：2");
        }
        // 头像
        Glide.with(getActivity()).load(model.getImg()).centerCrop().dontAnimate().placeholder(R.drawable.icon_empty).into(iv_header);
        tv_confirm.setOnClickListener(AdminStatementFragment.this);
        return view;
    }

    private List<String> recentUsrs;
    private boolean canShowUsr;
    /**
     * Must run after onCreateView, since it writes to tv_tip and uses width. recentUsrs needs at
     * least one entry: with none, the random index is 0 and get(0) throws.
     */
    public void showAni(List<String> recentUsrs) {
        currentIdx = 0;
        this.recentUsrs = recentUsrs;
        canShowUsr = true;
        showUsrStr(true);
    }

    private void showUsrStr(boolean show) {
        // With 5 entries, random*5 falls in [0, 5). intValue truncates toward zero, which gives
        // an index of 0 to 4.
        currentIdx = new Double(Math.random() * recentUsrs.size()).intValue();
        String usr = recentUsrs.get(currentIdx);
        tv_tip.setText(StringUtils.decode(usr));
        if (show) {
            crateAni();
        } else {
            // random*2+1 lies in [1, 3), so after truncation the wait before the next round is 1
            // or 2 seconds.
            int time = new Double(Math.random() * 2 + 1).intValue();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    crateAni();
                }
            }, time * 1000);
        }
    }

    /**
     * Schedules one round on a handler bound to the calling thread: the first slide starts at 1000
     * ms and lasts 1000, the second starts at 2000 and lasts 800, the third starts at 2800 and
     * lasts 400, so each begins as the previous ends, and the snap back runs at 3200.
     */
    private void crateAni() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 执行的动作
                startPopsAnimTrans();
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 执行的动作
                start2PopsAnimTrans();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 执行的动作
                start3PopsAnimTrans();
            }
        }, 2800);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 执行的动作
                start4PopsAnimTrans();
                // Checked only at the end of a round, so clearing canShowUsr lets a round already
                // scheduled finish its slides but stops the next one.
                if (canShowUsr) {
                    showUsrStr(false);
                }
            }
        }, 3200);
    }

    private ObjectAnimator objectAnimatorX;
    private ObjectAnimator objectAnimator2X;
    private ObjectAnimator objectAnimator3X;
    private ObjectAnimator objectAnimator4X;

    private void startPopsAnimTrans(){
        if (objectAnimatorX == null) {
            // With width 1080 the text moves from 0 to -780, then from -780 to -1000, then from
            // -1000 to -2080, and the fourth animator snaps it back to 0. The animators are made
            // once and reused, so they keep the width seen on their first run.
            objectAnimatorX = ObjectAnimator.ofFloat(tv_tip, "translationX", 0f, 300-width);
            objectAnimatorX.setDuration(1000);
        }
        objectAnimatorX.start();
    }

    private void start2PopsAnimTrans() {
        if (objectAnimator2X == null) {
            objectAnimator2X = ObjectAnimator.ofFloat(tv_tip, "translationX", 300-width, 80-width);
            objectAnimator2X.setDuration(800);
        }
        objectAnimator2X.start();
    }

    private void start3PopsAnimTrans() {
        if (objectAnimator3X == null) {
            objectAnimator3X = ObjectAnimator.ofFloat(tv_tip, "translationX", 80-width, -width-1000);
            objectAnimator3X.setDuration(400);
        }
        objectAnimator3X.start();
    }

    private void start4PopsAnimTrans() {
        if (objectAnimator4X == null) {
            objectAnimator4X = ObjectAnimator.ofFloat(tv_tip, "translationX", -width-1000, 0f);
            objectAnimator4X.setDuration(0);
        }
        objectAnimator4X.start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                long currentSeconds = DateUtil.getSysTimeSecond();
                // An existing row for this group only gets its cnt raised by one; on a first
                // confirm a new row is built with enter "Y", the current time in seconds and the
                // group number. In both branches delAllData runs before saveGmsg, so the stored
                // statements are cleared before this model is written.
                List<GpAdminStatementModel> list = GpAdminStatementDao.getStatement(AppConfig.getDb(), gp.getGno());
                if (list != null && list.size() > 0) {
                    GpAdminStatementModel model = list.get(0);
                    model.setCnt(model.getCnt() + 1);
                    GpAdminStatementDao.delAllData(AppConfig.getDb());
                    GpAdminStatementDao.saveGmsg(AppConfig.getDb(), model);
                } else {
                    GpAdminStatementModel model = new GpAdminStatementModel();
                    model.setEnter("Y");
                    model.setTm(currentSeconds);
                    if (gp != null) {
                        model.setGno(gp.getGno());
                    }
                    GpAdminStatementDao.delAllData(AppConfig.getDb());
                    GpAdminStatementDao.saveGmsg(AppConfig.getDb(), model);
                }
                // The listener hears "CANCEL" with a null result after the row is saved, and
                // canShowUsr is cleared so no further round is scheduled after dismiss.
                onClickActionListener.onClick("CANCEL", null);
                canShowUsr = false;
                dismiss();
                break;
        }
    }

    /**
     * Lets the host close the dialog from outside while also ending the tip loop.
     */
    public void dismissFrament() {
        canShowUsr = false;
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs after onCreateView, so MATCH_PARENT for both dimensions replaces the screen-width
     * layout set there; the null checks cover a fragment with no dialog or window.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(width, height);
            }
        }
    }

    /**
     * Callback to the host; the code shown only ever sends "CANCEL" with a null result.
     */
    public interface IOnClickActionListener {
        void onClick(String option, String result);
    }
}
