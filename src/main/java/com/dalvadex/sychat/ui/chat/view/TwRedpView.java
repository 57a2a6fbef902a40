/*
 * Renders one chat message that has a reward state inside a RecyclerView row, and handles taps on
 * it. fillData decides whether to show the timestamp and sets the row background. showMsg then
 * picks the right or left layout through ViewHolderUtils.msgIsRight, and both sides funnel into
 * showData with their own views. showData draws the opened or unopened state from the parsed
 * PicModel. Its click handler debounces taps, then sends local broadcasts to open the video or
 * photos and to mark the message read.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TwRedpView extends RecyclerView.ViewHolder implements CommonViewFill {

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    @BindView(R.id.ll_msg_left)
    LinearLayout ll_msg_left;
    @BindView(R.id.ll_msg_right)
    LinearLayout ll_msg_right;

    /**
     * Both avatar fields are bound to ids ending in offical, so the field names differ from the
     * ids.
     */
    @BindView(R.id.iv_head_left_offical)
    RoundAngleFImageView iv_head_left_f;
    @BindView(R.id.iv_head_right_offical)
    RoundAngleFImageView iv_head_right_f;

    @BindView(R.id.tv_name_left)
    TextView tv_name_left;
    @BindView(R.id.tv_name_right)
    TextView tv_name_right;

    @BindView(R.id.tv_d_iden_left)
    TextView tv_d_iden_left;
    @BindView(R.id.tv_d_iden_right)
    TextView tv_d_iden_right;

    @BindView(R.id.iv_red_right)
    ImageView iv_red_right;

    @BindView(R.id.ll_amt_right)
    LinearLayout ll_amt_right;
    @BindView(R.id.tv_amt_right)
    TextView tv_amt_right;

    @BindView(R.id.iv_red_left)
    ImageView iv_red_left;

    @BindView(R.id.ll_amt_left)
    LinearLayout ll_amt_left;
    @BindView(R.id.tv_amt_left)
    TextView tv_amt_left;
    /**
     * These frames, not the inner image views, receive the click and long-click listeners set in
     * showData.
     */
    @BindView(R.id.ll_cmt_left)
    FrameLayout ll_cmt_left;
    @BindView(R.id.ll_cmt_right)
    FrameLayout ll_cmt_right;

    @BindView(R.id.tv_desc_left)
    TextView tv_desc_left;
    @BindView(R.id.tv_desc_right)
    TextView tv_desc_right;

    /**
     * Set by fillData and read by showMsg and by the click handlers, so fillData must run before
     * either is used.
     */
    public Context act;
    public TwRedpView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void fillData(Context activity, LoginUserModel openId, MsgModel msg, GroupModel gno, List<String> friends, ForbiddenModel forbiddenModel, Integer position, long favLastLongTime) {
        this.act=activity;
        if (LoginUtils.showMessageTime(act, gno, openId)) {
            tv_date.setTag(msg);
            // For example, with favLastLongTime of -1, any message with a positive lts shows its
            // time. With favLastLongTime equal to msg.getGlts() the label is hidden. A zero or
            // negative lts always hides it.
            if (msg.getLts() > 0 &&
                    (favLastLongTime != msg.getGlts() || favLastLongTime == -1)) {
                tv_date.setVisibility(View.VISIBLE);

                // Messages from today show only the sdf_HHMM time. Older ones go through
                // getTimeToS_DateByLong with the sdf_YYYYMMDD_HHSS pattern.
                if(DateUtil.isToday(msg.getLts()))
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                else
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
            }
            else {
                tv_date.setVisibility(View.GONE);
            }
        }
        else {
            tv_date.setVisibility(View.GONE);
        }

        // The setting is read from the database on every bind. A non-empty string goes to
        // Color.parseColor, which accepts forms such as #RRGGBB and throws
        // IllegalArgumentException for text it cannot parse.
        SysSettingModel item = SysSettingDao.getSysSetting(AppConfig.getDb());
        if(item != null && !Tool.isEmpty(item.getMsgPageBackgroundColor())) {
            String backgroundColor = item.getMsgPageBackgroundColor();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(backgroundColor));
            ll_main.setBackground(drawable);
        }
        else {
            // Used when no setting row exists or its color is empty.
            int color = activity.getResources().getColor(R.color.color_msg_bg);
            ll_main.setBackgroundColor(color);
        }

        showMsg(act, openId, msg, gno, friends, forbiddenModel, position, favLastLongTime);
    }


    @Override
    public void showMsg(Context act, LoginUserModel friend, MsgModel msg, GroupModel gno, List<String> adminIds, ForbiddenModel forbiddenModel, Integer position, long favLastLongTime) {
        if(!StringUtils.isEmpty(msg.getMsg())) {
            PicModel.fromJson(msg.getMsg());
            String openId = LoginDao.getOpenId(AppConfig.getDb());
            if(ViewHolderUtils.msgIsRight(gno, adminIds, msg, openId, forbiddenModel))
                showRightMsg(this.act, openId, msg, friend, gno, adminIds, forbiddenModel, position);
            else
                showLeftMsg(this.act, openId, msg, friend, gno, adminIds, forbiddenModel, position);
        }
    }

    /**
     * Hides the right container before drawing, so a recycled row that last showed a right-side
     * message switches cleanly.
     */
    private void showLeftMsg(Context act, String openId, MsgModel msg, LoginUserModel friend, GroupModel gno, List<String> adminIds, ForbiddenModel forbiddenModel, Integer position) {
        if(!StringUtils.isEmpty(msg.getMsg())) {
            PicModel model = PicModel.fromJson(msg.getMsg());

            ll_msg_left.setVisibility(View.VISIBLE);
            ll_msg_right.setVisibility(View.GONE);

            // 用户头像
            ChatFHeadUtil.setUserAvatar(act, friend, gno, msg, forbiddenModel, adminIds,
                    "left", iv_head_left_f, tv_d_iden_left, tv_name_left, null);

            // 显示数据
            showData(act, msg, forbiddenModel, model, friend, gno, adminIds, position, ll_cmt_left, iv_red_left, ll_amt_left, tv_amt_left, tv_desc_left);
        }
    }

    /**
     * Unlike the left path, this one switches containers and sets the avatar before checking the
     * body. showMsg reaches it only with a non-empty body anyway.
     */
    private void showRightMsg(Context act, String openId, MsgModel msg, LoginUserModel friend, GroupModel gno, List<String> adminIds, ForbiddenModel forbiddenModel, Integer position) {
        ll_msg_left.setVisibility(View.GONE);
        ll_msg_right.setVisibility(View.VISIBLE);

        ChatFHeadUtil.setUserAvatar(act, friend, gno, msg, forbiddenModel, adminIds,
                "right", iv_head_right_f, tv_d_iden_right, tv_name_right, null);

        if(!StringUtils.isEmpty(msg.getMsg())) {
            PicModel model = PicModel.fromJson(msg.getMsg());
            // 显示数据
            showData(act, msg, forbiddenModel, model, friend, gno, adminIds, position, ll_cmt_right, iv_red_right, ll_amt_right, tv_amt_right, tv_desc_right);
        }
    }

    /**
     * One body serves both sides: each caller passes its own frame, icon, amount row, amount text
     * and description view.
     */
    private void showData(Context act, MsgModel gMsg, ForbiddenModel forbiddenModel, PicModel model, LoginUserModel friend, GroupModel gno, List<String> adminIds,
                          Integer position, FrameLayout ll_cmt, ImageView ivRed, LinearLayout llAmt, TextView tvAmt, TextView tvDesc) {
        // For example, a getMyReward of "8.88" shows the opened icon and the text "￥8.88". An
        // empty reward shows the unopened icon and hides the amount row.
        if(!StringUtils.isEmpty(model.getMyReward())) {
            ivRed.setImageResource(R.drawable.icon_d_tw_red_opened);
            llAmt.setVisibility(View.VISIBLE);
            tvAmt.setText("￥"+model.getMyReward());

            // 已打开，点击事件
            ll_cmt.setOnClickListener(null);
        }
        else {
            ivRed.setImageResource(R.drawable.icon_d_tw_red_open);
            llAmt.setVisibility(View.GONE);
        }
        // When the remark is empty, a fixed greeting text is shown instead, so the description is
        // visible in both branches.
        if(!StringUtils.isEmpty(model.getRemark())){
            tvDesc.setText(model.getRemark());
            tvDesc.setVisibility(View.VISIBLE);
        }else{
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText("恭喜发财，大吉大利！");
        }

        // Assigned on every bind, replacing any listener set earlier on this frame.
        ll_cmt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 当前正在打开视频，不响应
                if(ValUtils.isOpeningTw)
                    return ;

                // ValUtils.isOpeningTw is static and shared by all holders. Once it is set here,
                // taps on any row return early until other code clears it.
                ValUtils.isOpeningTw = true;

                // isClicking is per holder. cancelClick clears it 1000 ms later, so a second tap
                // within that second is dropped.
                if(isClicking)
                    return ;

                isClicking = true;

                // 一秒后允许再次点击
                cancelClick();

                // The body is parsed again at tap time, so the broadcast reflects gMsg's content
                // when tapped rather than the model captured at bind.
                if(!StringUtils.isEmpty(gMsg.getMsg())) {
                    PicModel modelnew = PicModel.fromJson(gMsg.getMsg());
                    // A non-empty video URL selects the video path. Otherwise the image list is
                    // sent for the photo viewer.
                    if(!StringUtils.isEmpty(modelnew.getVideo())) {

                        Intent intent = new Intent("ACTION_PLAY_VIDEO");
                        intent.putExtra("mid", gMsg.getMid());
                        intent.putExtra("gno", gMsg.getGno());

                        // The text extra is added only when con is non-null, so receivers must
                        // handle its absence.
                        if(modelnew.getCon() != null)
                            intent.putExtra("text", modelnew.getCon());
                        intent.putExtra("url", modelnew.getVideo());
                        // LocalBroadcastManager delivers only to receivers in this process
                        // registered for the action name.
                        LocalBroadcastManager.getInstance(TwRedpView.this.act).sendBroadcast(intent);


                        // The open request is keyed by mid and gno, while the read notice carries
                        // gmid.
                        Intent intent1 = new Intent("ACTION_CHAT_READ_WEB");
                        intent1.putExtra("gmid", gMsg.getGmid());
                        LocalBroadcastManager.getInstance(TwRedpView.this.act).sendBroadcast(intent1);
                    }
                    else {
                        Intent intent = new Intent("ACTION_PLAY_PHOTO");
                        intent.putExtra("mid", gMsg.getMid());
                        intent.putExtra("gno", gMsg.getGno());

                        if(modelnew.getCon() != null)
                            intent.putExtra("text", modelnew.getCon());
                        // putStringArrayListExtra takes an ArrayList, so this cast needs getImgs
                        // to return one.
                        intent.putStringArrayListExtra("list", (ArrayList<String>)modelnew.getImgs());
                        LocalBroadcastManager.getInstance(TwRedpView.this.act).sendBroadcast(intent);


                        Intent intent1 = new Intent("ACTION_CHAT_READ_WEB");
                        intent1.putExtra("gmid", gMsg.getGmid());
                        LocalBroadcastManager.getInstance(TwRedpView.this.act).sendBroadcast(intent1);
                    }
                }
            }
        });

        ll_cmt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Uses the stored act field rather than a parameter. The three trailing nulls go
                // to ViewHolderUtils unchanged.
                ViewHolderUtils.showMoreDialog(TwRedpView.this.act, gMsg, friend, gno, forbiddenModel, position, adminIds, null, null, null);
                // Returning true consumes the long press, so the click handler does not also run
                // when the finger lifts.
                return true;
            }
        });

    }

    /**
     * Debounce flag for this holder. It is set by the click handler and cleared only by the
     * runnable posted in cancelClick.
     */
    public boolean isClicking = false;
    /**
     * new Handler() binds to the calling thread's Looper. Called from onClick on the main thread,
     * the reset therefore runs there after 1000 ms. Each call posts a separate runnable.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000 * 1);
    }
}
