/*
 * Renders a single picture message as one chat row, placing it on the right or the left side
 * depending on ViewHolderUtils.msgIsRight. fillData is the entry point: it sets the timestamp line
 * and the row background, then calls showMsg. showMsg binds the avatar, the thumbnail, the click
 * and long-press handlers and the read label. The two click listeners share the isClicking flag
 * with cancelClick to debounce taps that open the picture through local broadcasts.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.ImageUtil;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.SinglePicModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片信息界面
 */
public class PictureMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    public RoundAngleFImageView iv_head_left, iv_head_right;
    public TextView tv_date;
    public LinearLayout ll_left_msg, ll_right_msg;
    public ImageView iv_left_pic, iv_right_pic;
    public TextView tv_name_left, tv_name_right;
    private LinearLayout ll_tags;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.iv_tag_img_right)
    ImageView iv_tag_img_right;
    @BindView(R.id.tv_url_right)
    TextView tv_url_right;
    @BindView(R.id.iv_tag_img_left)
    ImageView iv_tag_img_left;
    @BindView(R.id.tv_url_left)
    TextView tv_url_left;
    /**
     * These resolve the same ids as iv_head_left/iv_head_right; the avatar calls in showMsg use
     * these _f fields.
     */
    public RoundAngleFImageView iv_head_left_f, iv_head_right_f;
    TextView tv_d_iden_left, tv_d_iden_right;

    public PictureMessageView(View itemView) {
        super(itemView);
        ll_main = itemView.findViewById(R.id.ll_main);
        iv_head_left = itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right = itemView.findViewById(R.id.iv_head_right_offical);
        tv_date = itemView.findViewById(R.id.tv_date);
        ll_left_msg = itemView.findViewById(R.id.ll_left_msg);
        ll_right_msg = itemView.findViewById(R.id.ll_right_msg);
        iv_left_pic = itemView.findViewById(R.id.iv_left_pic);
        iv_right_pic = itemView.findViewById(R.id.iv_right_pic);
        tv_name_left = itemView.findViewById(R.id.tv_name_left);
        tv_name_right = itemView.findViewById(R.id.tv_name_right);
        ll_tags = itemView.findViewById(R.id.ll_tags);
        iv_head_left_f = itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = itemView.findViewById(R.id.iv_head_right_offical);
        tv_d_iden_left = itemView.findViewById(R.id.tv_d_iden_left);
        tv_d_iden_right = itemView.findViewById(R.id.tv_d_iden_right);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void fillData(Context context, LoginUserModel user, MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbiddenModel, Integer m_position, long mTime) {
        // The timestamp only shows when the login/group settings allow it, the message has a
        // positive lts, and either mTime differs from the message's glts or mTime is -1.
        boolean isShowMsgTime = LoginUtils.showMessageTime(context, gp, user);
        if (isShowMsgTime) {
            // The message is kept as the date view's tag, so other code reading the tag gets the
            // message for this row.
            tv_date.setTag(msg);
            if (msg.getLts() > 0 && (mTime != msg.getGlts() || mTime == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // A message from today shows only hours and minutes, and an older one shows the
                // full date pattern.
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
        // A stored page background color overrides the default color_msg_bg; the string goes
        // through Color.parseColor, so it must be a form that method accepts, such as #RRGGBB.
        SysSettingModel sysSettingModel = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (sysSettingModel != null && !Tool.isEmpty(sysSettingModel.getMsgPageBackgroundColor())) {
            //设置背景颜色
            String colorId = sysSettingModel.getMsgPageBackgroundColor();
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor(colorId));
            ll_main.setBackground(shape);
        } else {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }
        // The message body is bound last, after the shared row parts (date and background) are
        // set.
        showMsg(context, user, msg, gp, admins, forbiddenModel, m_position, mTime);
    }

    @Override
    public void showMsg(final Context context, LoginUserModel user, final MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbiddenModel, Integer m_position, long mTime) {
        // The image URL stays null when the JSON can't be parsed or has no img, and then the empty
        // icon is shown.
        SinglePicModel singlePicModel = SinglePicModel.fromJson(msg.getMsg());
        String url = null;
        if (null != singlePicModel && !StringUtils.isEmpty(singlePicModel.getImg())) {
            url = singlePicModel.getImg();
        }
        // The right branch and the left branch mirror each other, differing only in which views
        // they fill and the side label passed to the avatar helper.
        if (ViewHolderUtils.msgIsRight(gp, admins, msg, LoginDao.getOpenId(AppConfig.getDb()), forbiddenModel)) {
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbiddenModel, admins, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, null);
            iv_right_pic.setTag(url);
            // A non-empty URL that isn't http neither loads a thumbnail nor resizes the view.
            if (!StringUtils.isEmpty(url)) {
                if (StringUtils.isHttp(url)) {
                    // The thumbnail URL is loaded, not the full image, which showPic sends to the
                    // viewer.
                    ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(url), iv_right_pic, ImageUtil.getHighImageOptionsInstance());
                    updatePicSize(context, singlePicModel, iv_right_pic);
                }
            } else {
                iv_right_pic.setImageResource(R.drawable.icon_empty);
            }
            iv_right_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within one second of an accepted tap are ignored; cancelClick clears
                    // the flag after the delay.
                    if (isClicking) {
                        return;
                    }
                    isClicking = true;
                    cancelClick();
                    showPic(context, msg);
                }
            });
            iv_right_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbiddenModel, m_position, admins, null, null, null);
                    return true;
                }
            });
            //配置已读 文字 || 图片
            readSt(context, msg, iv_tag_img_right, tv_url_right);
            // Both containers are toggled on every bind because a recycled holder may still show
            // the other side from an earlier row.
            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);
        } else {
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbiddenModel, admins, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, null);
            iv_left_pic.setTag(url);
            if (!StringUtils.isEmpty(url)) {
                if (StringUtils.isHttp(url)) {
                    ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(url), iv_left_pic, ImageUtil.getHighImageOptionsInstance());
                    updatePicSize(context, singlePicModel, iv_left_pic);
                }
            } else {
                iv_left_pic.setImageResource(R.drawable.icon_empty);
            }
            iv_left_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicking) {
                        return;
                    }
                    isClicking = true;
                    cancelClick();
                    showPic(context, msg);
                }
            });
            iv_left_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbiddenModel, m_position, admins, null, null, null);
                    return true;
                }
            });
            //配置已读 文字 || 图片
            readSt(context, msg, iv_tag_img_left, tv_url_left);
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片大小
     *
     * @param singlePicModel
     * @param iv_pic
     */
    private void updatePicSize(Context context, SinglePicModel singlePicModel, ImageView iv_pic) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context instanceof ChatAct) {
            WindowManager wm = ((ChatAct) context).getWindowManager();
            if (null != wm) {
                wm.getDefaultDisplay().getMetrics(dm);
                String w = singlePicModel.getW();
                String h = singlePicModel.getH();
                if (!StringUtils.isEmpty(w) && !StringUtils.isEmpty(h)) {
                    // A fractional size keeps only its integer part, e.g. "1200.75" becomes
                    // "1200", so Integer.parseInt can read it.
                    if (w.indexOf(".") > -1) {
                        w = w.split("\\.")[0];
                    }
                    if (h.indexOf(".") > -1) {
                        h = h.split("\\.")[0];
                    }
                    // Wide picture: the width is fixed at half the screen. E.g. on a 1080 px
                    // screen with w=800, h=600: maxW=540, lbl=0.675, height=405.
                    if (Integer.parseInt(w) > Integer.parseInt(h)) {
                        int maxW = dm.widthPixels / 2;
                        float lbl = (maxW / Float.parseFloat(w));
                        float f = lbl * Float.parseFloat(h);
                        ViewGroup.LayoutParams layoutParams = iv_pic.getLayoutParams();
                        layoutParams.width = maxW;
                        layoutParams.height = (int) f;
                        iv_pic.setLayoutParams(layoutParams);
                    } else {
                        // Tall or square picture: the height is fixed at half the screen width.
                        // E.g. 1080 px with w=300, h=900: lbl=0.6, f=180, which is below
                        // 1080/3=360, so the width becomes 360 and the height 540.
                        int maxH = dm.widthPixels / 2;
                        int maxW = dm.widthPixels / 2;
                        float lbl = (maxH / Float.parseFloat(h));
                        float f = lbl * Float.parseFloat(w);
                        ViewGroup.LayoutParams layoutParams = iv_pic.getLayoutParams();
                        if (f < dm.widthPixels / 3) {
                            layoutParams.width = dm.widthPixels / 3;
                        } else {
                            layoutParams.width = (int) f;
                        }
                        layoutParams.height = maxW;
                        iv_pic.setLayoutParams(layoutParams);
                    }
                } else {
                    // Missing dimensions, or a missing WindowManager below, fall back to a fixed
                    // 400x600 pixel box.
                    ViewGroup.LayoutParams layoutParams = iv_pic.getLayoutParams();
                    layoutParams.width = 400;
                    layoutParams.height = 600;
                    iv_pic.setLayoutParams(layoutParams);
                }
            } else {
                ViewGroup.LayoutParams layoutParams = iv_pic.getLayoutParams();
                layoutParams.width = 400;
                layoutParams.height = 600;
                iv_pic.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Shared by the left and right click listeners of this holder, so a tap on either blocks both
     * until cancelClick resets it.
     */
    public boolean isClicking;

    /**
     * Emoji pictures (isEmoji "Y") or unparseable JSON open nothing. Otherwise the image URL goes
     * out in a one-element list with the message's mid and gno on ACTION_PLAY_PHOTO.
     */
    private void showPic(Context context, MsgModel msgModel) {
        SinglePicModel picModel = SinglePicModel.fromJson(msgModel.getMsg());
        if (picModel == null || (picModel.getIsEmoji() != null && "Y".equals(picModel.getIsEmoji()))) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(picModel.getImg());
        Intent intent = new Intent("ACTION_PLAY_PHOTO");
        intent.putExtra("mid", msgModel.getMid());
        intent.putExtra("gno", msgModel.getGno());
        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // A second broadcast carries the message's gmid on ACTION_CHAT_READ_WEB, and it is sent
        // only when the picture was actually opened.
        Intent readIntent = new Intent("ACTION_CHAT_READ_WEB");
        readIntent.putExtra("gmid", msgModel.getGmid());
        LocalBroadcastManager.getInstance(context).sendBroadcast(readIntent);
    }

    /**
     * 已读操作
     *
     * @param msgModel
     */
    private void readSt(Context context, MsgModel msgModel, ImageView imgV, TextView textV) {
        // Shows the read tag image and a green "已读" label when the message is marked "Y" or when
        // the hosting ChatAct has a non-null gpTp. Otherwise it hides the image and shows a red
        // "未读" label.
        boolean isNoFriend = false;
        if (context instanceof ChatAct && null != ((ChatAct) context).gpTp) {
            isNoFriend = true;
        }
        if ("Y".equals(msgModel.getIsRead()) || isNoFriend) {
            imgV.setVisibility(View.VISIBLE);
            textV.setText("已读");
            textV.setTextColor(context.getResources().getColor(R.color.color_19A035));
        } else {
            imgV.setVisibility(View.GONE);
            textV.setText("未读");
            textV.setTextColor(context.getResources().getColor(R.color.color_ff0000));
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper; it is called from click callbacks on the
     * main thread, so the flag resets there after 1000 ms.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

}
