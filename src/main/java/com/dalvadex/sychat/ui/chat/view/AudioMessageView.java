/*
 * Binds one voice message to a recycled chat-list row and draws it as either a left bubble or a
 * right bubble. fillData is the entry point: it decides whether to show the timestamp header,
 * paints the page background from the stored system setting, then hands off to showMsg. showMsg
 * parses the message body into an AudioModel and picks the side with ViewHolderUtils.msgIsRight.
 * It then lets setupBg colour the bubble, sizes the bubble by clip length, and sets the play,
 * speaker and send-status icons. The holder is reused across rows, so each bind resets the
 * visibility, animations and listeners left by the previous message before it applies new ones.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.gp.DoneAudioDao;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.AudioModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Holds references to both the left and the right layout of the row; each bind makes one of them
 * visible and sets the other to GONE.
 */
public class AudioMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    int position;
    TextView tv_date;
    TextView tv_name_left;
    TextView tv_name_right;
    ImageView ll_left_audio_play;
    public RoundAngleFImageView iv_head_left_f;
    public RoundAngleFImageView iv_head_right_f;
    ImageView ll_right_audio_play;
    //音频消息的布局
    FrameLayout ll_left_audio_id;
    ImageView iv_left_audio_speeker_id;
    ImageView iv_left_audio_new;
    TextView tv_left_time_id;
    FrameLayout ll_right_audio_id;
    ImageView iv_right_audio_speeker_id;
    ImageView iv_right_audio_new;
    TextView tv_right_time_id;
    /**
     * Send-state indicator, shown only on right-side rows whose message has a temporary id: a
     * running tip animation while committing, or a tappable error icon when committing is "N".
     */
    ImageView iv_right_audio_status_id;

    //版主身份
    TextView tv_d_iden_left;
    TextView tv_d_iden_right;

    public ImageView iv_lt_admin_right;

    LinearLayout ll_left_msg;
    LinearLayout ll_right_msg;
    LinearLayout ll_main;

    /**
     * Looks up every child view once, when the holder is created, so later binds only change
     * state. Each id must exist in the inflated layout, because findViewById returns null
     * otherwise and the next bind would dereference it.
     */
    public AudioMessageView(View audioView) {
        super(audioView);
        this.ll_main = audioView.findViewById(R.id.ll_main);
        this.tv_date = (TextView) audioView.findViewById(R.id.tv_date);
        this.ll_left_msg = (LinearLayout) audioView.findViewById(R.id.ll_left_msg);
        this.ll_right_msg = (LinearLayout) audioView.findViewById(R.id.ll_right_msg);
        this.tv_name_left = (TextView) audioView.findViewById(R.id.tv_name_left);
        this.tv_name_right = (TextView) audioView.findViewById(R.id.tv_name_right);
        this.ll_left_audio_play = (ImageView) audioView.findViewById(R.id.ll_left_audio_play);
        // The avatar fields are bound from ids ending in _offical, which differ from the field
        // names.
        this.iv_head_left_f = (RoundAngleFImageView) audioView.findViewById(R.id.iv_head_left_offical);
        this.iv_head_right_f = (RoundAngleFImageView) audioView.findViewById(R.id.iv_head_right_offical);
        //音频消息的布局
        this.ll_right_audio_play = (ImageView) audioView.findViewById(R.id.ll_right_audio_play);
        this.ll_left_audio_id = (FrameLayout) audioView.findViewById(R.id.ll_left_audio_id);
        this.iv_left_audio_speeker_id = (ImageView) audioView.findViewById(R.id.iv_left_audio_speeker_id);
        this.iv_left_audio_new = (ImageView) audioView.findViewById(R.id.iv_left_audio_new);
        this.tv_left_time_id = (TextView) audioView.findViewById(R.id.tv_left_time_id);
        this.ll_right_audio_id = (FrameLayout) audioView.findViewById(R.id.ll_right_audio_id);
        this.iv_right_audio_speeker_id = (ImageView) audioView.findViewById(R.id.iv_right_audio_speeker_id);
        this.iv_right_audio_new = (ImageView) audioView.findViewById(R.id.iv_right_audio_new);
        this.tv_right_time_id = (TextView) audioView.findViewById(R.id.tv_right_time_id);
        this.iv_right_audio_status_id = (ImageView) audioView.findViewById(R.id.iv_right_audio_status_id);
        this.tv_d_iden_left = (TextView) audioView.findViewById(R.id.tv_d_iden_left);
        this.tv_d_iden_right = (TextView) audioView.findViewById(R.id.tv_d_iden_right);
    }

    @Override
    public void fillData(Context context, LoginUserModel user, MsgModel msg, GroupModel gp, List<String> adminIds, ForbiddenModel forbidden, Integer position, long glts) {
        // The timestamp header depends first on LoginUtils.showMessageTime for this group and
        // user; when that is false the header is always GONE.
        boolean isShowTime = LoginUtils.showMessageTime(context, gp, user);
        if (isShowTime) {
            tv_date.setTag(msg);
            // The header shows only for a positive lts and when the passed glts differs from the
            // message's glts or equals -1. Example: with glts -1, any message with lts greater
            // than 0 gets a header; when glts equals msg.getGlts() the header is hidden.
            if (msg.getLts() > 0 && (glts != msg.getGlts() || glts == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // Timestamps from today show only the time (sdf_HHMM); older ones use the longer
                // date-time pattern.
                if (DateUtil.isToday(msg.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }
        // The stored colour string must be one Color.parseColor accepts, such as "#RRGGBB", since
        // that method throws IllegalArgumentException otherwise. With no setting, or an empty
        // value, the color_msg_bg resource is used.
        SysSettingModel sm = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (sm != null && !Tool.isEmpty(sm.getMsgPageBackgroundColor())) {
            String flow = sm.getMsgPageBackgroundColor();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(flow));
            ll_main.setBackground(drawable);
        } else {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }

        // All side-specific work happens in showMsg, after the header and page background are
        // settled.
        showMsg(context, user, msg, gp, adminIds, forbidden, position, glts);
    }

    @Override
    public void showMsg(Context context, LoginUserModel user, MsgModel msg, GroupModel gp, List<String> adminIds, ForbiddenModel forbidden, Integer position, long glts) {
        // Screen width in pixels is read on every bind, and every bubble width below is a fraction
        // of it.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽度（像素）

        // The clip descriptor is parsed from the message body. When am is null, the duration text,
        // width, play icons and click handlers that depend on it are skipped.
        final AudioModel am = AudioModel.fromJson(msg.getMsg());
        // The logged-in user's openId; comparing it with the sender's oid selects the _r or plain
        // variants of the icons below.
        String openId = LoginDao.getOpenId(AppConfig.getDb());
        if (ViewHolderUtils.msgIsRight(gp, adminIds, msg, openId, forbidden)) {
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, adminIds, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, null);
            ChatFHeadUtil.setupMsgCellBorderCol(context, ll_right_audio_id, adminIds, gp, msg);

            ll_left_msg.setVisibility(View.GONE);
            ll_right_msg.setVisibility(View.VISIBLE);
            // setupBg sets a default play icon. The isPlay checks further down run afterwards and
            // override it, so this call must stay before them.
            setupBg(ll_right_audio_id, ll_right_audio_play, gp, adminIds, msg, openId, true);
            // Clears the status icon and its animation from any earlier bind, so a recycled row
            // shows no stale spinner or error. The temporary-id branch turns it back on.
            iv_right_audio_status_id.setVisibility(View.INVISIBLE);
            iv_right_audio_status_id.setAnimation(null);
            // An empty tmpid takes the interactive path, with click and long-click handlers. A
            // non-empty one takes the pending path, where the handlers are removed and the status
            // icon is shown.
            if (StringUtils.isEmpty(msg.getTmpid())) {
                if (am != null) {
                    ll_right_audio_id.setTag(am.getAudio());
                    this.ll_right_audio_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order on click: store gmid as heard, hide the new-dot, clear
                            // ChatAct's stopPlayVoice flag when the context is a ChatAct, then
                            // start playback with the audio's string form.
                            DoneAudioDao.saveRecorder(AppConfig.getDb(), msg.getGmid());
                            iv_right_audio_new.setVisibility(View.INVISIBLE);
                            if (context instanceof ChatAct) {
                                ChatAct chat = (ChatAct) context;
                                chat.stopPlayVoice = false;
                            }
                            ViewHolderUtils.playAudio(context, am.getAudio().toString(), msg);
                        }
                    });
                    // Duration is shown as seconds followed by two apostrophes, for example 7
                    // becomes "7''".
                    tv_right_time_id.setText(String.valueOf(am.getSec()) + "''");
                    ViewGroup.LayoutParams lp1 = ll_right_audio_id.getLayoutParams();
                    // Width rule, traced for a 1080 px screen. Clips up to 10 s get 1080/3 = 360.
                    // Longer clips get 360 + 432 * sec/60, so 30 s gives 576 and 11 s gives 439.
                    // When the result exceeds 1080 - 108 = 972, as 90 s does with 1008, the width
                    // is fixed at 1080 - 135 = 945.
                    if (am.getSec() > 10) {
                        float ws1 = Float.valueOf("" + am.getSec());
                        float wss1 = (float) (width / 3.0 + (width / 2.5) * (ws1 / 60.0));
                        if (wss1 > width - width / 10) {
                            lp1.width = width - width / 8;
                            ll_right_audio_id.setLayoutParams(lp1);
                        } else {
                            lp1.width = (int) wss1;
                            ll_right_audio_id.setLayoutParams(lp1);
                        }
                    } else {
                        lp1.width = width / 3;
                        ll_right_audio_id.setLayoutParams(lp1);
                    }
                    // isPlay 1 marks the clip as playing: the pause icon and the animated speaker
                    // are shown. The _r resources are used when the sender's oid equals the
                    // current openId, the plain ones otherwise.
                    if (msg.getIsPlay() == 1) {
                        if (msg != null && msg.getOid() != null && msg.getOid().equals(openId)) {
                            ll_right_audio_play.setImageResource(R.drawable.icon_voice_pay_pause);
                        } else {
                            ll_right_audio_play.setImageResource(R.drawable.icon_voice_pay_pause_b);
                        }
                        if (msg != null && msg.getOid() != null && msg.getOid().equals(openId)) {
                            iv_right_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker_r);
                        } else {
                            iv_right_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker);
                        }
                        // The cast needs the drawable set just above to be an animation-list; a
                        // static image there would throw ClassCastException.
                        AnimationDrawable animationDrawable = (AnimationDrawable) iv_right_audio_speeker_id.getDrawable();
                        animationDrawable.start();
                    } else {
                        if (msg != null && msg.getOid() != null && msg.getOid().equals(openId)) {
                            ll_right_audio_play.setImageResource(R.drawable.icon_voice_play);
                            iv_right_audio_speeker_id.setImageResource(R.drawable.icon_audio_play_1);
                        } else {
                            ll_right_audio_play.setImageResource(R.drawable.icon_voice_play_b);
                            iv_right_audio_speeker_id.setImageResource(R.drawable.icon_audio_play_1);
                        }
                    }
                    //控制消息提示
                    iv_right_audio_new.setVisibility(View.INVISIBLE);
                    //获取是否收听的数据库记录
                    long voice = DoneAudioDao.getRecorder(AppConfig.getDb(), msg.getGmid());
                    if (voice > 0) {
                        //修改UI
                        iv_right_audio_new.setVisibility(View.INVISIBLE);
                    }

                    // A long press opens ViewHolderUtils.showMoreDialog with this row's message,
                    // group, forbidden state and position.
                    ll_right_audio_id.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbidden, position, adminIds, null, null, null);
                            // Returning true consumes the long press, so no click follows when
                            // the finger lifts.
                            return true;
                        }
                    });
                }
            } else {
                // Removes handlers left by a previous bind of this holder, so a pending row can't
                // be played or opened through stale listeners.
                ll_right_audio_id.setOnClickListener(null);
                ll_right_audio_id.setOnLongClickListener(null);
                if (am != null) {
                    // Same duration text and width rule as the interactive branch, except that the
                    // duration view is also made visible here.
                    tv_right_time_id.setText(String.valueOf(am.getSec()) + "''");
                    tv_right_time_id.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp1 = ll_right_audio_id.getLayoutParams();
                    if (am.getSec() > 10) {
                        float ws1 = Float.valueOf("" + am.getSec());
                        float wss1 = (float) (width / 3.0 + (width / 2.5) * (ws1 / 60.0));
                        if (wss1 > width - width / 10) {
                            lp1.width = width - width / 8;
                            ll_right_audio_id.setLayoutParams(lp1);
                        } else {
                            lp1.width = (int) wss1;
                            ll_right_audio_id.setLayoutParams(lp1);
                        }
                    } else {
                        lp1.width = width / 3;
                        ll_right_audio_id.setLayoutParams(lp1);
                    }
                    if (msg.getIsPlay() == 1) {
                        if (msg != null && msg.getOid() != null && msg.getOid().equals(openId)) {
                            ll_right_audio_play.setImageResource(R.drawable.icon_voice_pay_pause);
                        } else {
                            ll_right_audio_play.setImageResource(R.drawable.icon_voice_pay_pause_b);
                        }
                        if (msg != null && msg.getOid() != null && msg.getOid().equals(openId)) {
                            iv_right_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker_r);
                        } else {
                            iv_right_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker);
                        }
                        AnimationDrawable animationDrawable = (AnimationDrawable) iv_right_audio_speeker_id.getDrawable();
                        animationDrawable.start();
                    } else {
                        if (msg != null && msg.getOid() != null && msg.getOid().equals(openId)) {
                            ll_right_audio_play.setImageResource(R.drawable.icon_voice_play);
                            iv_right_audio_speeker_id.setImageResource(R.drawable.icon_audio_play_1);
                        } else {
                            ll_right_audio_play.setImageResource(R.drawable.icon_voice_play_b);
                            iv_right_audio_speeker_id.setImageResource(R.drawable.icon_audio_play_1);
                        }
                    }
                }
                // The status icon follows getIsCommitting: "Y" runs the tip animation, and "N"
                // shows the still error icon. Null or any other value leaves whatever image the
                // view already held.
                iv_right_audio_status_id.setVisibility(View.VISIBLE);
                if (msg.getIsCommitting() != null && "Y".equals(msg.getIsCommitting())) {
                    // A LinearInterpolator makes the tip animation run at a constant rate rather
                    // than easing in and out.
                    Animation ani = AnimationUtils.loadAnimation(context, R.anim.tip);
                    LinearInterpolator lin = new LinearInterpolator();
                    ani.setInterpolator(lin);
                    iv_right_audio_status_id.setImageResource(R.drawable.sy_minus);
                    iv_right_audio_status_id.setAnimation(ani);
                } else if (msg.getIsCommitting() != null && "N".equals(msg.getIsCommitting())) {
                    // The error state hides the new-dot, tags the icon with gno, and clears the
                    // animation so the error icon stays still.
                    iv_right_audio_new.setVisibility(View.GONE);
                    iv_right_audio_status_id.setTag(msg.getGno());
                    iv_right_audio_status_id.setAnimation(null);
                    iv_right_audio_status_id.setImageResource(R.drawable.sy_exception);

                    iv_right_audio_status_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the error icon looks for a file named am.getAudio() inside
                            // the directory from FileUitl.getTempFilePath.
                            File audioFile = new File(FileUitl.getTempFilePath(context));
                            File file = am == null ? null : new File(audioFile, am.getAudio());
                            // If am is null or the file is gone, the handler shows the broken-file
                            // message and deletes the temporary message by tmpid. It then sends
                            // ACTION_MSG_AUDIO_FILE_BROKEN through LocalBroadcastManager, which
                            // reaches only receivers in this process, and returns without
                            // animating.
                            if (file == null || !file.exists()) {
                                DialogUtils.showMessage(context, context.getString(R.string.lb_file_broke));
                                MsgDao.delTempMsg(AppConfig.getDb(), msg.getTmpid());
                                Intent intent = new Intent("ACTION_MSG_AUDIO_FILE_BROKEN");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                return;
                            }
                            // When the file exists, this handler only switches the icon back to
                            // the animated committing look.
                            Animation ani = AnimationUtils.loadAnimation(context, R.anim.tip);
                            LinearInterpolator lin = new LinearInterpolator();
                            ani.setInterpolator(lin);
                            iv_right_audio_status_id.setImageResource(R.drawable.sy_minus);
                            iv_right_audio_status_id.setAnimation(ani);
                        }
                    });
                }
            }
        } else {
            // Left branch, taken when msgIsRight is false. It has no border-colour call, no
            // pending-state handling and no status icon.
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, adminIds, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, null);
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);
            // The new-dot and duration start hidden so a recycled row drops earlier state; the
            // duration reappears only when am parses.
            iv_left_audio_new.setVisibility(View.INVISIBLE);
            tv_left_time_id.setVisibility(View.INVISIBLE);
            setupBg(ll_left_audio_id, ll_left_audio_play, gp, adminIds, msg, openId, false);
            //获取是否收听的数据库记录
            long voice = DoneAudioDao.getRecorder(AppConfig.getDb(), msg.getGmid());
            if (voice > 0) {
                //修改UI
                iv_left_audio_new.setVisibility(View.INVISIBLE);
            }
            // Applies the same click, duration, width and isPlay icon rules as the right
            // interactive branch, to the left views.
            if (am != null) {
                ll_left_audio_id.setTag(am.getAudio());
                ll_left_audio_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DoneAudioDao.saveRecorder(AppConfig.getDb(), msg.getGmid());
                        iv_left_audio_new.setVisibility(View.INVISIBLE);
                        if (context instanceof ChatAct) {
                            ChatAct chat = (ChatAct) context;
                            chat.stopPlayVoice = false;
                        }
                        ViewHolderUtils.playAudio(context, am.getAudio().toString(), msg);
                    }
                });
                tv_left_time_id.setVisibility(View.VISIBLE);
                tv_left_time_id.setText(String.valueOf(am.getSec()) + "''");
                ViewGroup.LayoutParams lp1 = ll_left_audio_id.getLayoutParams();
                if (am.getSec() > 10) {
                    float ws1 = Float.valueOf("" + am.getSec());
                    float wss1 = (float) (width / 3.0 + (width / 2.5) * (ws1 / 60.0));
                    if (wss1 > width - width / 10) {
                        lp1.width = width - width / 8;
                        ll_left_audio_id.setLayoutParams(lp1);
                    } else {
                        lp1.width = (int) wss1;
                        ll_left_audio_id.setLayoutParams(lp1);
                    }
                } else {
                    lp1.width = width / 3;
                    ll_left_audio_id.setLayoutParams(lp1);
                }
                if (msg.getIsPlay() == 1) {
                    if (msg != null && msg.getOid() != null && msg.getOid().equals(openId)) {
                        ll_left_audio_play.setImageResource(R.drawable.icon_voice_pay_pause);
                    } else {
                        ll_left_audio_play.setImageResource(R.drawable.icon_voice_pay_pause_b);
                    }
                    if (msg != null && msg.getOid() != null && msg.getOid().equals(openId)) {
                        iv_left_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker_r);
                    } else {
                        iv_left_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker);
                    }
                    AnimationDrawable animationDrawable = (AnimationDrawable) iv_left_audio_speeker_id.getDrawable();
                    animationDrawable.start();
                } else {
                    if (msg != null && msg.getOid() != null && msg.getOid().equals(openId)) {
                        ll_left_audio_play.setImageResource(R.drawable.icon_voice_play);
                        iv_left_audio_speeker_id.setImageResource(R.drawable.icon_audio_play_1);
                    } else {
                        ll_left_audio_play.setImageResource(R.drawable.icon_voice_play_b);
                        iv_left_audio_speeker_id.setImageResource(R.drawable.icon_audio_play_1);
                    }
                }

                // Same long-press menu as the right side, with the same consumed return value.
                ll_left_audio_id.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbidden, position, adminIds, null, null, null);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Paints the bubble background and sets its default play icon. When custom colours exist, isMe
     * picks the mine or other colour. In the fallback branches the resource is chosen by comparing
     * the sender with currentOpenId instead.
     */
    private void setupBg(FrameLayout layout, ImageView playImage, GroupModel gp, List<String> adminIds, MsgModel msg, String currentOpenId, boolean isMe) {
        // openId is read again from LoginDao for the highlight test; the currentOpenId parameter
        // is used only by the fallback branches.
        String openId = LoginDao.getOpenId(AppConfig.getDb());
        //设置边框
        Boolean pIsAdminBoo = false;

        // The highlight border applies only in groups whose tp is "25", when the sender equals
        // gp.getOid() or appears in adminIds and is not the current user. Example: in such a
        // group, a listed admin's message gets the border when another user views it, but not when
        // that admin views it.
        if ("25".equals(gp.getTp())) {
            if (msg.getOid().equals(gp.getOid()) && !msg.getOid().equals(openId)) {
                pIsAdminBoo = true;
            } else if (adminIds != null && adminIds.contains(msg.getOid()) && !msg.getOid().equals(openId)) {
                pIsAdminBoo = true;
            }
        }
        SysSettingModel sm = SysSettingDao.getSysSetting(AppConfig.getDb());
        // Custom colours apply only when both the mine and other colours are set. If either is
        // missing or empty, the drawable resources below are used instead.
        if (sm != null && !Tool.isEmpty(sm.getMeMsgColor()) && !Tool.isEmpty(sm.getHeMsgColor())) {
            String mineFlow = sm.getMeMsgColor();
            String otherFlow = sm.getHeMsgColor();
            // One fixed highlight stroke colour is shared by both sides.
            int highlightColor = Color.parseColor("#F2A5C4");
            if (isMe) {
                GradientDrawable drawable = new GradientDrawable();
                // Bubble corners use a 15 px radius; the stroke is 4 px when highlighted and 0
                // otherwise.
                drawable.setCornerRadius(15f);
                drawable.setColor(Color.parseColor(mineFlow));

                if (pIsAdminBoo) {
                    drawable.setStroke(4, highlightColor);
                } else {
                    // A zero-width stroke draws no visible border, so the colour passed here has
                    // no visible effect.
                    drawable.setStroke(0, Color.parseColor(mineFlow));
                }
                layout.setBackground(drawable);
                playImage.setImageResource(R.drawable.icon_voice_play);

            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(15f);
                drawable.setColor(Color.parseColor(otherFlow));
                if (pIsAdminBoo) {
                    drawable.setStroke(4, highlightColor);
                } else {
                    drawable.setStroke(0, Color.parseColor(otherFlow));
                }
                layout.setBackground(drawable);
                playImage.setImageResource(R.drawable.icon_voice_play_b);
            }
        } else if (msg != null && msg.getOid() != null && msg.getOid().equals(currentOpenId)) {
            layout.setBackgroundResource(R.drawable.img_chat_msgs_bg_r);
            playImage.setImageResource(R.drawable.icon_voice_play);
        } else {
            layout.setBackgroundResource(R.drawable.img_chat_msgs_bg);
            playImage.setImageResource(R.drawable.icon_voice_play_b);
        }
    }
}
