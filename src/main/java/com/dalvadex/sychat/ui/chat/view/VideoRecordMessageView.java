/*
 * Renders one chat row for a recorded audio message: it decides whether to show a timestamp,
 * paints the page background, then shows either the left or the right column and fills its avatar,
 * duration, play icon and speaker image. Calls run in a fixed order: fillData handles the date and
 * background, then calls showMsg, which picks the side and passes that side's views into
 * createAudio, which calls setupBg for the bubble. Each bind reads the system-setting row and the
 * login open id from the database again, and it resets listeners and visibility, because
 * RecyclerView reuses holders across rows. A click marks the message as heard in DoneAudioDao and
 * starts playback, and a long press opens the message menu.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.gp.DoneAudioDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.AudioModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MiniModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;
import com.zenbetec.wetool.tool.DateUtil;
import com.zenbetec.wetool.tool.FormatUitl;

import java.util.Date;
import java.util.List;

/**
 * Holds two mirrored sets of views, one for each column; each bind hides one set and fills the
 * other.
 */
public class VideoRecordMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    /**
     * 主布局
     */
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    /**
     * 时间
     */
    @BindView(R.id.tv_date)
    TextView tv_date;
    /**
     * 左边头
     */
    @BindView(R.id.iv_head_left_offical)
    RoundAngleFImageView iv_head_left_f;
    /**
     * 右边头
     */
    @BindView(R.id.iv_head_right_offical)
    RoundAngleFImageView iv_head_right_f;
    /**
     * 左边名字
     */
    @BindView(R.id.tv_name_left)
    TextView tv_name_left;
    /**
     * 右边名字
     */
    @BindView(R.id.tv_name_right)
    TextView tv_name_right;
    /**
     * 左边内容
     */
    @BindView(R.id.ll_msg_left)
    LinearLayout ll_left_msg;
    /**
     * 右边内容
     */
    @BindView(R.id.ll_msg_right)
    LinearLayout ll_right_msg;
    /**
     * 左边-内容容器
     */
    @BindView(R.id.ll_con_l)
    LinearLayout ll_con_l;
    /**
     * 右边-内容容器
     */
    @BindView(R.id.ll_con_r)
    LinearLayout ll_con_r;
    /**
     * 右边身份
     */
    @BindView(R.id.tv_d_iden_right)
    TextView tv_d_iden_right;
    /**
     * 左边身份
     */
    @BindView(R.id.tv_d_iden_left)
    TextView tv_d_iden_left;
    /**
     * 左边-音频父布局
     */
    @BindView(R.id.ll_left_audio_id)
    FrameLayout ll_left_audio_id;
    /**
     * 左边-频闪
     */
    @BindView(R.id.iv_left_audio_speeker_id)
    ImageView iv_left_audio_speeker_id;
    /**
     * 左边-未读
     */
    @BindView(R.id.iv_left_audio_new)
    ImageView iv_left_audio_new;
    /**
     * 左边-时间
     */
    @BindView(R.id.tv_left_time_id)
    TextView tv_left_time_id;

    /**
     * 左边-播放
     */
    @BindView(R.id.ll_left_audio_play)
    ImageView ll_left_audio_play;

    /**
     * 右边-音频父布局
     */
    @BindView(R.id.ll_right_audio_id)
    FrameLayout ll_right_audio_id;
    /**
     * 右边-频闪
     */
    @BindView(R.id.iv_right_audio_speeker_id)
    ImageView iv_right_audio_speeker_id;
    /**
     * 右边-未读
     */
    @BindView(R.id.iv_right_audio_new)
    ImageView iv_right_audio_new;
    /**
     * 右边-时间
     */
    @BindView(R.id.tv_right_time_id)
    TextView tv_right_time_id;

    /**
     * 右边-播放
     */
    @BindView(R.id.ll_right_audio_play)
    ImageView ll_right_audio_play;

    public VideoRecordMessageView(View itemView) {
        super(itemView);
        // Assigns every @BindView field, so it must run before any fillData call, when all fields
        // are still null.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void fillData(Context context, LoginUserModel loginUserModel, MsgModel msgModel, GroupModel groupModel, List<String> admins, ForbiddenModel forbiddenModel, Integer position, long lastMsgTime) {
        // The date is shown only when LoginUtils allows times for this group and user, and the
        // message passes the check below.
        if (LoginUtils.showMessageTime(context, groupModel, loginUserModel)) {
            tv_date.setTag(msgModel);
            // Needs a positive lts, and either no previous time (-1) or a previous time that
            // differs from this message's glts; e.g. lastMsgTime 5000 with glts 5000 hides the
            // date, while lastMsgTime -1 with lts 5000 shows it.
            if (msgModel.getLts() > 0 && (lastMsgTime != msgModel.getGlts() || lastMsgTime == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // 今天
                if (DateUtil.isToday(msgModel.getLts())) {
                    // Messages from today use the hour-minute formatter, and older ones use the
                    // full date formatter.
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msgModel.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msgModel.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }

            } else {
                // Set explicitly on every path because a recycled holder would otherwise keep the
                // previous row's visibility.
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }
        // The configured colour string goes through Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse.
        SysSettingModel sysSettingModel = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (sysSettingModel != null && !Tool.isEmpty(sysSettingModel.getMsgPageBackgroundColor())) {
            // 设置背景
            String msgPageBackground = sysSettingModel.getMsgPageBackgroundColor();
            GradientDrawable gradientDrawable1 = new GradientDrawable();
            gradientDrawable1.setColor(Color.parseColor(msgPageBackground));
            ll_main.setBackground(gradientDrawable1);
        } else {
            // Used when there is no setting row or its colour is empty.
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }
        // Runs after the date and background so that those are set even when showMsg returns
        // early.
        showMsg(context, loginUserModel, msgModel, groupModel, admins, forbiddenModel, position, lastMsgTime);
    }

    /**
     * 显示消息
     *
     * @param context
     * @param loginUserModel
     * @param msgModel
     * @param groupModel
     * @param admins
     * @param forbiddenModel
     */
    @Override
    public void showMsg(Context context, LoginUserModel loginUserModel, MsgModel msgModel, GroupModel groupModel, List<String> admins, ForbiddenModel forbiddenModel, Integer position, long lastMsgTime) {
        // With no payload nothing on either side is updated, and the views keep their last state.
        if (msgModel.getMsg() == null) {
            return;
        }
        MiniModel.fromJson(msgModel.getMsg());
        //判断该消息是左还是右
        boolean isMeMsg = ViewHolderUtils.msgIsRight(groupModel, admins, msgModel, loginUserModel.getOpenId(), forbiddenModel);
        if (isMeMsg) {
            ll_left_msg.setVisibility(View.GONE);
            ll_right_msg.setVisibility(View.VISIBLE);
            //头像.
            ChatFHeadUtil.setUserAvatar(context, loginUserModel, groupModel, msgModel, forbiddenModel, admins, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, null);
            // The right column's views are passed in, so one createAudio serves both sides.
            createAudio(context, loginUserModel, msgModel, groupModel, admins, forbiddenModel, position, lastMsgTime, iv_right_audio_new, tv_right_time_id, ll_right_audio_id, ll_right_audio_play, iv_right_audio_speeker_id);
            ll_con_r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);
            ChatFHeadUtil.setUserAvatar(context, loginUserModel, groupModel, msgModel, forbiddenModel, admins, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, null);
            // The same call as the right branch, using the left column's views.
            createAudio(context, loginUserModel, msgModel, groupModel, admins, forbiddenModel, position, lastMsgTime, iv_left_audio_new, tv_left_time_id, ll_left_audio_id, ll_left_audio_play, iv_left_audio_speeker_id);
            ll_con_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    /**
     * 渲染录音消息
     *
     * @param context
     * @param loginUserModel
     * @param msgModel
     * @param groupModel
     * @param forbiddenModel
     * @param iv_audio_new
     * @param ll_time_id
     * @param ll_audio_id
     * @param iv_audio_play
     */
    private void createAudio(Context context, LoginUserModel loginUserModel, MsgModel msgModel, GroupModel groupModel, List<String> admins, ForbiddenModel forbiddenModel, Integer position, long lastMsgTime, ImageView iv_audio_new, TextView ll_time_id, FrameLayout ll_audio_id, ImageView iv_audio_play, ImageView iv_audio_speeker_id) {
        // Both start hidden so that recycled state does not carry over; the duration is shown
        // again only if the payload parses.
        iv_audio_new.setVisibility(View.INVISIBLE);
        ll_time_id.setVisibility(View.INVISIBLE);
        // Compared with the message's oid to choose between the own-message and other-message icon
        // variants.
        String selfId = LoginDao.getOpenId(AppConfig.getDb());
        AudioModel audioModel = AudioModel.fromJson(msgModel.getMsg());
        Boolean pp = false;
        // pp is false, so when both bubble colours are configured setupBg sets icon_voice_play_b;
        // otherwise it chooses by sender.
        setupBg(ll_audio_id, iv_audio_play, groupModel, admins, msgModel, selfId, pp);
        // A positive count means this gmid was already saved as heard, so the unread marker stays
        // hidden.
        if (DoneAudioDao.getRecorder(AppConfig.getDb(), msgModel.getGmid()) > 0) {
            iv_audio_new.setVisibility(View.INVISIBLE);
        }
        // If the payload does not parse, the click and long-press listeners and the tag are cleared,
        // and the duration stays hidden.
        ll_audio_id.setTag(null);
        ll_audio_id.setOnClickListener(null);
        ll_audio_id.setOnLongClickListener(null);
        if (audioModel != null) {
            // The tag holds the audio value of the current message so the view can be matched to
            // it.
            ll_audio_id.setTag(audioModel.getAudio());
            ll_audio_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the gmid as heard before playing, so later binds keep the marker
                    // hidden, then clears ChatAct's stop flag when the context is that activity.
                    DoneAudioDao.saveRecorder(AppConfig.getDb(), msgModel.getGmid());
                    iv_audio_new.setVisibility(View.INVISIBLE);
                    if (context instanceof ChatAct) {
                        ((ChatAct) context).stopPlayVoice = false;
                    }
                    ViewHolderUtils.playAudio(context, audioModel.getAudio().toString(), msgModel);
                }
            });
            ll_time_id.setVisibility(View.VISIBLE);
            // Appends two apostrophes to the seconds, e.g. 12 becomes "12''".
            ll_time_id.setText(String.valueOf(audioModel.getSec()) + "''");
            // When isPlay is 1, the pause icon and an animated speaker are shown; own messages get
            // the _r and non-_b variants.
            if (msgModel.getIsPlay() == 1) {
                if (msgModel != null && msgModel.getOid() != null && msgModel.getOid().equals(selfId)) {
                    iv_audio_play.setImageResource(R.drawable.icon_voice_pay_pause);
                } else {
                    iv_audio_play.setImageResource(R.drawable.icon_voice_pay_pause_b);
                }
                if (msgModel != null && msgModel.getOid() != null && msgModel.getOid().equals(selfId)) {
                    iv_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker_r);
                } else {
                    iv_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker);
                }
                // The cast relies on the animation resource set just above; start() is called only
                // after it replaces the view's drawable.
                AnimationDrawable iv_anim_voice = (AnimationDrawable) iv_audio_speeker_id.getDrawable();
                iv_anim_voice.start();
            } else {
                // Static images replace any animation left from an earlier bind of this holder.
                if (msgModel != null && msgModel.getOid() != null && msgModel.getOid().equals(selfId)) {
                    iv_audio_play.setImageResource(R.drawable.icon_voice_play);
                    iv_audio_speeker_id.setImageResource(R.drawable.icon_voice_y_110);
                } else {
                    iv_audio_play.setImageResource(R.drawable.icon_voice_play_b);
                    iv_audio_speeker_id.setImageResource(R.drawable.icon_voice_110);
                }
            }
            //录音长按事件
            ll_audio_id.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is passed so the dialog's actions apply to this row.
                    ViewHolderUtils.showMoreDialog(context, msgModel, loginUserModel, groupModel, forbiddenModel, position, admins, null, null, null);
                    // Returns true, so the long press is reported as handled.
                    return true;
                }
            });

        }
    }

    /**
     * Builds the bubble background and the initial play icon; isPlay matters only in the branch
     * where both colours are configured.
     */
    private void setupBg(FrameLayout ll_audio_id, ImageView iv_audio_play, GroupModel groupModel, List<String> admins, MsgModel msgModel, String
            selfId, Boolean isPlay) {
        String openId = LoginDao.getOpenId(AppConfig.getDb());
        Boolean hiddenIden = false;
        //是否显示身份 进行身份判断
        if ("25".equals(groupModel.getTp())) {
            //判断是不是频道群主 或者群管理
            if (msgModel.getOid().equals(groupModel.getOid()) && !msgModel.getOid().equals(openId)) {
                hiddenIden = true;
            } else if (admins != null && admins.contains(msgModel.getOid()) && !msgModel.getOid().equals(openId)) {
                hiddenIden = true;
            } else {
                hiddenIden = false;
            }
        } else {
            hiddenIden = false;
        }
        SysSettingModel sysRow = SysSettingDao.getSysSetting(AppConfig.getDb());
        // Both colours must be present; if either is missing, fixed drawables chosen by sender are
        // used.
        if (sysRow == null || Tool.isEmpty(sysRow.getMeMsgColor()) || Tool.isEmpty(sysRow.getHeMsgColor())) {
            if (msgModel != null && msgModel.getOid() != null && msgModel.getOid().equals(selfId)) {
                ll_audio_id.setBackgroundResource(R.drawable.img_chat_msgs_bg_r);
                iv_audio_play.setImageResource(R.drawable.icon_voice_play);
            } else {
                ll_audio_id.setBackgroundResource(R.drawable.img_chat_msgs_bg);
                iv_audio_play.setImageResource(R.drawable.icon_voice_play_b);
            }
        } else {
            String meMsg = sysRow.getMeMsgColor();
            String heMsg = sysRow.getHeMsgColor();
            int selefALpha = Color.parseColor("#F2A5C4");
            // When both colours are configured, the bubble is filled with the sender's colour and
            // the play icon is chosen here.
            String bubbleColor = (msgModel != null && msgModel.getOid() != null && msgModel.getOid().equals(selfId)) ? meMsg : heMsg;
            GradientDrawable bubbleBg = new GradientDrawable();
            // GradientDrawable takes the radius in pixels, so the rounding does not scale with
            // screen density.
            bubbleBg.setCornerRadius(15f);
            bubbleBg.setColor(Color.parseColor(bubbleColor));
            // Owner or admin messages in a type "25" group get the pink border, as in
            // AudioMessageView.setupBg.
            bubbleBg.setStroke(hiddenIden ? 4 : 0, hiddenIden ? selefALpha : Color.parseColor(bubbleColor));
            ll_audio_id.setBackground(bubbleBg);
            if (isPlay) {
                iv_audio_play.setImageResource(R.drawable.icon_voice_play);
            } else {
                iv_audio_play.setImageResource(R.drawable.icon_voice_play_b);
            }
        }
    }
}
