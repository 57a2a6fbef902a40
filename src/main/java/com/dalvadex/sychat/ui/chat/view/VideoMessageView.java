/*
 * Fills one chat-list row with a video message and handles taps on its thumbnail. The constructor
 * looks up every view once. fillData then sets the timestamp and the row background and hands off
 * to showMsg. showMsg parses the message body into a VideoMsgModel and fills either the right-hand
 * or the left-hand bubble, hiding the other. A tap on a thumbnail goes through showVideo, which
 * uses the shared isClicking flag to ignore repeat taps for one second and sends local broadcasts
 * that start playback and mark the message read; updatePicSize sizes remote thumbnails from the
 * stored video dimensions, and readSt sets the read label.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.group.VideoMsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.Date;
import java.util.List;

/**
 * A RecyclerView reuses this holder for different messages, so each non-empty fill sets both
 * bubbles' visibility and replaces the thumbnail listeners; this keeps state from the previous
 * message from carrying over.
 */
public class VideoMessageView extends RecyclerView.ViewHolder implements CommonViewFill{
    LinearLayout ll_main;
    public TextView tv_date;
    public LinearLayout ll_left_msg;
    public ImageView iv_left_pic;
    public TextView tv_name_left;
    public ImageView iv_left_play;
    public LinearLayout ll_right_msg;
    public ImageView iv_right_pic;
    public TextView tv_name_right;
    public ImageView iv_right_play;
    private LinearLayout ll_tags;
    public RoundAngleFImageView iv_head_left_f;
    public RoundAngleFImageView iv_head_right_f;
    public ImageView iv_right_video_status_id;
    public RelativeLayout rl_right_video_status_id;
    public TextView tv_send_percent;
    public TextView tv_d_iden_left;

    public TextView tv_d_iden_right;
    public FrameLayout rl_right_play;

    /**
     * Each of these is shown only when the message's twShowTp is "V", and hidden otherwise.
     */
    public FrameLayout fl_left_rp;
    public FrameLayout fl_right_rp;
    /**
     * These four views are assigned by VideoMessageView_ViewBinding when the constructor calls
     * ButterKnife.bind, not by findViewById.
     */
    @BindView(R.id.iv_tag_img_left)
    ImageView iv_tag_img_left;
    @BindView(R.id.tv_url_left)
    TextView tv_url_left;
    @BindView(R.id.iv_tag_img_right)
    ImageView iv_tag_img_right;
    @BindView(R.id.tv_url_right)
    TextView tv_url_right;
    /**
     * Some fields differ from their layout ids: iv_head_left_f and iv_head_right_f use the
     * iv_head_*_offical ids, and tv_send_percent uses tv_send.
     */
    public VideoMessageView(final View itemView) {
        super(itemView);
        ll_main=itemView.findViewById(R.id.ll_main);
        tv_date=itemView.findViewById(R.id.tv_date);

        ll_left_msg=itemView.findViewById(R.id.ll_left_msg);
        iv_left_pic=itemView.findViewById(R.id.iv_left_pic);
        tv_name_left=itemView.findViewById(R.id.tv_name_left);
        iv_left_play=itemView.findViewById(R.id.iv_left_play);
        ll_right_msg=itemView.findViewById(R.id.ll_right_msg);
        iv_right_pic=itemView.findViewById(R.id.iv_right_pic);
        tv_name_right=itemView.findViewById(R.id.tv_name_right);
        iv_right_play=itemView.findViewById(R.id.iv_right_play);

        ll_tags=itemView.findViewById(R.id.ll_tags);
        iv_head_left_f= itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f= itemView.findViewById(R.id.iv_head_right_offical);
        iv_right_video_status_id = itemView.findViewById(R.id.iv_right_video_status_id);
        rl_right_video_status_id = itemView.findViewById(R.id.rl_right_video_status_id);
        tv_send_percent=itemView.findViewById(R.id.tv_send);
        tv_d_iden_left=itemView.findViewById(R.id.tv_d_iden_left);

        tv_d_iden_right=itemView.findViewById(R.id.tv_d_iden_right);
        rl_right_play=itemView.findViewById(R.id.rl_right_play);

        fl_left_rp=itemView.findViewById(R.id.fl_left_rp);
        fl_right_rp=itemView.findViewById(R.id.fl_right_rp);
        // ButterKnife throws if any of the four required ids is missing from itemView's layout.
        ButterKnife.bind(this,itemView);
    }


    /**
     * Sets the timestamp and the background, then delegates to showMsg with the same arguments.
     */
    @Override
    public void fillData(final Context act, final LoginUserModel user, final MsgModel msg,
                         final GroupModel gp, final List<String> listAdmin, ForbiddenModel forbiddened, final Integer position,long lastGlts) {
        if(LoginUtils.showMessageTime(act,gp,user)){
            tv_date.setTag(msg);
            // The time shows only for a positive lts, and only when lastGlts differs from this
            // message's glts or equals -1. For example, lastGlts 5 with glts 5 hides it and
            // lastGlts 4 shows it. An lts of 0 hides it whatever lastGlts is.
            if(msg.getLts()>0L&&(lastGlts!=msg.getGlts()||(lastGlts==-1))){
                tv_date.setVisibility(View.VISIBLE);
                // Messages from today show hours and minutes only; older ones use the longer date
                // pattern.
                if(DateUtil.isToday(msg.getLts())){
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                }else{
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            }else{
                tv_date.setVisibility(View.GONE);
            }
        }else{
            tv_date.setVisibility(View.GONE);
        }
        // The setting is read from the database on every bind. A non-empty colour string goes
        // through Color.parseColor, which throws IllegalArgumentException if the string is not a
        // valid colour.
        SysSettingModel sysSettingModel= SysSettingDao.getSysSetting(AppConfig.getDb());
        if(sysSettingModel!=null&&!Tool.isEmpty(sysSettingModel.getMsgPageBackgroundColor())){
            String currentColor= sysSettingModel.getMsgPageBackgroundColor();
            GradientDrawable colorDrawable= new GradientDrawable();
            colorDrawable.setColor(Color.parseColor(currentColor));
            ll_main.setBackground(colorDrawable);
        }else{
            // Used when there is no setting row or its colour is empty.
            ll_main.setBackgroundColor(act.getResources().getColor(R.color.color_msg_bg));
        }
        showMsg(act,user, msg, gp, listAdmin, forbiddened,position,lastGlts);
    }

    @Override
    public void showMsg(final  Context act, final LoginUserModel user, final MsgModel msg, final GroupModel gp,
                        final List<String> listAdmin, final ForbiddenModel forbiddened, final Integer position, long lastGlts) {
        // If the message body is empty, nothing in the row is changed.
        if(!StringUtils.isEmpty(msg.getMsg())) {
            // The body is JSON; both branches and the click handlers work from this parsed model.
            final VideoMsgModel vm = VideoMsgModel.fromJson(msg.getMsg());
            // msgIsRight picks the right-hand bubble. This branch fills the right views and hides
            // the left ones, and the else branch does the mirror image.
            if(ViewHolderUtils.msgIsRight(gp,listAdmin,msg,user.getUoid(),forbiddened)){
                ChatFHeadUtil.setUserAvatar(act,user,gp,msg,forbiddened,listAdmin,"right",this.iv_head_right_f,this.tv_d_iden_right, this.tv_name_right, null);
                String video_pic = vm.getPic();
                // The first image is a fallback only when pic is null. A pic of "" skips the
                // fallback and ends up showing icon_empty.
                if (video_pic == null && vm.getImgs() != null && vm.getImgs().size() > 0) {
                    video_pic = vm.getImgs().get(0);
                }
                if (!StringUtils.isEmpty(video_pic)) {
                    if (StringUtils.isHttp(video_pic)) {
                        ImageLoader.getInstance().displayImage(video_pic, this.iv_right_pic, ImageUtil.getHighImageOptionsInstance());
                        updatePicSize(act, vm,this.iv_right_pic);
                    } else {
                        ImageLoader.getInstance().displayImage("file://"+FileUitl.getTempFilePath(act)+video_pic, this.iv_right_pic, ImageUtil.getHighImageOptionsInstance());
                    }

                } else {
                    this.iv_right_pic.setImageResource(R.drawable.icon_empty);
                }

                // 长按消息体
                this.iv_right_pic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ViewHolderUtils.showMoreDialog(act,msg,user,gp,forbiddened,position,listAdmin,null,null,null);
                        // Returning true consumes the long press, so releasing it does not also
                        // run the click listener.
                        return true;
                    }
                });
                // Both bubbles are set explicitly because the holder may still show the other side
                // from an earlier message.
                this.ll_right_msg.setVisibility(View.VISIBLE);
                this.ll_left_msg.setVisibility(View.GONE);
                if("V".equals(msg.getTwShowTp())){
                    fl_right_rp.setVisibility(View.VISIBLE);
                }else{
                    fl_right_rp.setVisibility(View.GONE);
                }

                this.iv_right_pic.setTag(vm.getVideo());
                this.iv_right_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVideo(act, vm,gp,msg);
                    }
                });
                // Ranks 100 and 0 both show the play icon, but only rank 0 forces it visible. Any
                // other rank leaves the icon as the last bind set it.
                if (msg.getRank() == 100) {//成功
                    this.iv_right_play.setAnimation(null);
                    this.iv_right_play.setImageResource(R.drawable.icon_video_v_play);
                }

                if (msg.getRank() == 0) {
                    this.iv_right_play.setAnimation(null);
                    this.iv_right_play.setVisibility(View.VISIBLE);
                    this.iv_right_play.setImageResource(R.drawable.icon_video_v_play);
                }
                // INVISIBLE keeps the status area's space in the layout, unlike GONE, and its
                // animation is cleared as well.
                this.rl_right_video_status_id.setVisibility(View.INVISIBLE);
                this.iv_right_video_status_id.setAnimation(null);
                readSt(act,msg,iv_tag_img_right,tv_url_right);
            }else{
                ChatFHeadUtil.setUserAvatar(act,user,gp,msg,forbiddened,listAdmin,"right",this.iv_head_left_f,this.tv_d_iden_left, this.tv_name_left, null);
                String video_pic = vm.getPic();
                if (video_pic == null && vm.getImgs() != null && vm.getImgs().size() > 0) {
                    video_pic = vm.getImgs().get(0);
                }
                if (!StringUtils.isEmpty(video_pic)) {
                    iv_left_pic.setTag(video_pic);
                    if (StringUtils.isHttp(video_pic)) {
                        ImageLoader.getInstance().displayImage(video_pic,iv_left_pic, ImageUtil.getHighImageOptionsInstance());
                        updatePicSize(act, vm,this.iv_left_pic);
                    }else{
                        ImageLoader.getInstance().displayImage("file://"+video_pic,iv_left_pic, ImageUtil.getHighImageOptionsInstance());
                    }
                } else {
                    iv_left_pic.setImageResource(R.drawable.icon_empty);
                }

                this.iv_left_pic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ViewHolderUtils.showMoreDialog(act,msg,user,gp,forbiddened,position,listAdmin,null,null,null);
                        return true;
                    }
                });

                this.ll_left_msg.setVisibility(View.VISIBLE);
                this.ll_right_msg.setVisibility(View.GONE);
                if("V".equals(msg.getTwShowTp())){
                    fl_left_rp.setVisibility(View.VISIBLE);
                }else{
                    fl_left_rp.setVisibility(View.GONE);
                }
                // This replaces the thumbnail tag set above, so the view's tag ends up holding the
                // video URL.
                this.iv_left_pic.setTag(vm.getVideo());
                this.iv_left_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVideo(act, vm,gp,msg);
                    }
                });
                if (msg.getRank() == 100) {//成功
                    this.iv_left_play.setAnimation(null);
                    this.iv_left_play.setImageResource(R.drawable.icon_video_v_play);
                }

                if (msg.getRank() == 0) {
                    this.iv_left_play.setAnimation(null);
                    this.iv_left_play.setVisibility(View.VISIBLE);
                    this.iv_left_play.setImageResource(R.drawable.icon_video_v_play);
                }
                readSt(act,msg,iv_tag_img_left,tv_url_left);
            }

        }
    }

    /**
     * Shared by the click handlers of both thumbnails: showVideo sets it, and cancelClick clears
     * it one second later.
     */
    public boolean isClicking;

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread that runs onClick.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
    /**
     * The flag is set before the network check, so a tap while offline also blocks further taps
     * for a second. For example, taps at 0 ms and 600 ms open the video once, and a third tap at
     * 1100 ms goes through.
     */
    private void showVideo(final Context act, final VideoMsgModel vm, final GroupModel gp, final MsgModel msg) {
        if (isClicking){ return;
        }else{ isClicking = true;}
        cancelClick();
        if (!NetUtils.isNetworkConnected(act)) {
            DialogUtils.showMessage(act, act.getString(R.string.msg_err_1000));
            return;
        }
        //判断是本地还是网络视频


        String url = vm.getVideo();
        // vm.getVideo() must not be null, or startsWith throws. For http URLs the body is parsed
        // again as a PicModel only to get an optional caption. The play broadcast carries mid,
        // gno, url and text, and a second broadcast carrying gmid marks the message read.
        // LocalBroadcastManager delivers both only within this app process.
        if (url.startsWith("http")) {
            final PicModel pic = PicModel.fromJson(msg.getMsg());
            Intent intent = new Intent("ACTION_PLAY_VIDEO");
            intent.putExtra("mid", msg.getMid());
            intent.putExtra("gno", msg.getGno());

            if (pic.getCon() != null) {
                intent.putExtra("text", pic.getCon());
            }
            intent.putExtra("url", url);

            LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
            //发送已读广播
            Intent intent2 = new Intent("ACTION_CHAT_READ_WEB");
            intent2.putExtra("gmid", msg.getGmid());
            LocalBroadcastManager.getInstance(act).sendBroadcast(intent2);

        } else {
            //本地消息
            int lastIndex = url.lastIndexOf("/");
            if (lastIndex < 0) {
                if (StringUtils.isEmpty(url)) {
                    DialogUtils.showMessage(act, act.getString(R.string.lb_file_broke));
                    return;
                }
            }

        }
    }

    /**
     * Acts only when act is a ChatAct, because it needs that activity's WindowManager for the
     * screen width; other contexts leave the size unchanged. w and h must be numeric strings, or
     * parseInt throws NumberFormatException.
     */
    private void updatePicSize(Context act, VideoMsgModel  VideoMsgModel, ImageView iv_right_pic) {
        int srcW;
        int srcH;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (act instanceof ChatAct) {
            WindowManager windowManager = ((ChatAct) act).getWindowManager();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                String w = VideoMsgModel.getW();
                String h = VideoMsgModel.getH();
                if (!StringUtils.isEmpty(w) && !StringUtils.isEmpty(h)) {
                    srcW = Integer.parseInt(w);
                    srcH = Integer.parseInt(h);
                    // For landscape video, the width is half the screen and the height keeps the
                    // aspect ratio. For example, on a 1080-pixel screen with w 1280 and h 720,
                    // newW is 540, rote is 0.421875 and the height is 303.
                    if (srcW > srcH) {

                        //w>h
                        int newW = displayMetrics.widthPixels / 2;
                        float rote = newW / Float.parseFloat(w);
                        float newH = Float.parseFloat(h) * rote;

                        ViewGroup.LayoutParams params = iv_right_pic.getLayoutParams();
                        params.width = newW;
                        params.height = (int) newH;
                        iv_right_pic.setLayoutParams(params);
                    } else {
                        // For portrait or square video, the height is half the screen and the
                        // width follows the ratio, but not below a third of the screen. For
                        // example, with w 720 and h 1280 on 1080 pixels, newH is 303.75, which is
                        // under 360, so the view becomes 360 by 540.
                        int wWidth = displayMetrics.widthPixels;
                        int newW = wWidth / 2;
                        float rote = newW / Float.parseFloat(h);
                        float newH = Float.parseFloat(w) * rote;
                        ViewGroup.LayoutParams params = iv_right_pic.getLayoutParams();
                        if (newH < wWidth / 3) {
                            params.width = wWidth / 3;
                        } else {
                            params.width = (int) newH;
                        }
                        params.height = newW;
                        iv_right_pic.setLayoutParams(params);
                    }
                } else {
                    // Without both dimensions, the view gets a fixed 400 by 600 pixels.
                    ViewGroup.LayoutParams params = iv_right_pic.getLayoutParams();
                    params.width = 400;
                    params.height = 600;
                    iv_right_pic.setLayoutParams(params);
                }
            } else {
                // The same fixed size applies when the WindowManager is null.
                ViewGroup.LayoutParams params = iv_right_pic.getLayoutParams();
                params.width = 400;
                params.height = 600;
                iv_right_pic.setLayoutParams(params);
            }
        }
    }

    /**
     * When ChatAct.gpTp is non-null (isGroup), the read text and icon always show. Otherwise they
     * show only when isRead is "Y", and any other value, including null, shows the unread text and
     * hides the icon.
     */
    private void readSt(Context context, MsgModel msg, ImageView iconView, TextView statusView) {
        boolean isGroup = false;
        if (context instanceof ChatAct) {
            if (((ChatAct) context).gpTp != null) {
                isGroup = true;
            }
        }
        if ("Y".equals(msg.getIsRead()) || isGroup) {
            iconView.setVisibility(View.VISIBLE);
            statusView.setText("已读");
            statusView.setTextColor(context.getResources().getColor(R.color.color_19A035));
        } else {
            iconView.setVisibility(View.GONE);
            statusView.setText("未读");
            statusView.setTextColor(context.getResources().getColor(R.color.color_ff0000));
        }
    }
}
