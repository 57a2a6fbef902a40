/*
 * Binds a chat row whose body is JSON parsed into MsgLocModel, which holds a location text, an
 * image and a description string. fillData decides whether to show a time header, paints the
 * background from the stored system setting, then calls showMsg. showMsg picks the right or left
 * bubble through ViewHolderUtils.msgIsRight and fills only that side. Tapping a bubble opens the
 * message detail, guarded by the isClicking flag that cancelClick clears after one second. A long
 * press opens the more-actions dialog, and tapping the location text opens MsgConViewAct with that
 * text. Each optional part is either filled and shown or cleared and hidden, so a reused holder
 * does not show the previous message's location text, image or description.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.func.MsgConViewAct;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgLocModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.Date;
import java.util.List;

/**
 * Holds views for both mirrored bubbles; showMsg fills one side and hides the other on each bind.
 */
public class LocationMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    public TextView tv_date;
    LinearLayout ll_main;

    public RoundAngleFImageView iv_head_left;
    public TextView tv_name_left;
    public TextView tv_d_iden_left;
    public LinearLayout ll_msg_left;
    public LinearLayout ll_loc_left;
    public TextView tv_loc_name_left;
    public RoundAngleFImageView iv_image_left;
    public TextView tv_desc_left;
    public LinearLayout ll_discuss_left;

    public RoundAngleFImageView iv_head_right;
    public TextView tv_name_right;
    public TextView tv_d_iden_right;
    public LinearLayout ll_msg_right;
    public LinearLayout ll_loc_right;
    public TextView tv_loc_name_right;
    public RoundAngleFImageView iv_image_right;
    public TextView tv_desc_right;
    public LinearLayout ll_discuss_right;
    private LinearLayout ll_tags;
    /**
     * These two fields are bound to the same ids as iv_head_left and iv_head_right, so each pair
     * refers to one avatar view; showMsg uses the _f fields.
     */
    public RoundAngleFImageView iv_head_left_f;
    public RoundAngleFImageView iv_head_right_f;

    /**
     * Looks up every child view once for reuse across binds; views from both sides are cached.
     */
    public LocationMessageView(View itemView) {
        super(itemView);
        ll_main = itemView.findViewById(R.id.ll_main);
        iv_head_left = itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right = itemView.findViewById(R.id.iv_head_right_offical);

        tv_date = itemView.findViewById(R.id.tv_date);

        tv_name_left = itemView.findViewById(R.id.tv_name_left);
        ll_msg_left = itemView.findViewById(R.id.ll_msg_left);
        ll_loc_left = itemView.findViewById(R.id.ll_loc_left);
        tv_loc_name_left = itemView.findViewById(R.id.tv_loc_name_left);
        tv_desc_left = itemView.findViewById(R.id.tv_desc_left);

        ll_msg_right = itemView.findViewById(R.id.ll_msg_right);
        ll_loc_right = itemView.findViewById(R.id.ll_loc_right);
        tv_loc_name_right = itemView.findViewById(R.id.tv_loc_name_right);
        tv_desc_right = itemView.findViewById(R.id.tv_desc_right);
        ll_tags = itemView.findViewById(R.id.ll_tags);
        iv_head_left_f = itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = itemView.findViewById(R.id.iv_head_right_offical);

        iv_image_left = itemView.findViewById(R.id.iv_image_left);
        iv_image_right = itemView.findViewById(R.id.iv_image_right);
        tv_name_right = itemView.findViewById(R.id.tv_name_right);
        tv_d_iden_left = itemView.findViewById(R.id.tv_d_iden_left);
        tv_d_iden_right = itemView.findViewById(R.id.tv_d_iden_right);
    }


    /**
     * 填充数据:显示时间、设置背景后显示消息
     */
    @Override
    public void fillData(Context context, LoginUserModel user, MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbidden, Integer position, long prevGlts) {
        // The time header appears only when LoginUtils.showMessageTime allows it for this group
        // and user; otherwise it is hidden.
        if (LoginUtils.showMessageTime(context, gp, user)) {
            tv_date.setTag(msg);
            // The header shows when lts is positive and prevGlts is -1 or differs from this
            // message's glts. For example, prevGlts 5 with glts 5 hides it, and prevGlts 5 with
            // glts 6 shows it.
            if (msg.getLts() > 0 && (prevGlts != msg.getGlts() || prevGlts == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // A message from today shows only the sdf_HHMM time. An older one uses the longer
                // sdf_YYYYMMDD_HHSS form. Both are built from lts read as milliseconds, which is
                // what new Date(long) expects.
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


        // The background follows the same rule as the other message views. With no setting row or
        // an empty color, color_msg_bg is used. Otherwise the stored string must parse with
        // Color.parseColor, which throws IllegalArgumentException on a malformed value.
        SysSettingModel sysSetting = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (sysSetting == null || Tool.isEmpty(sysSetting.getMsgPageBackgroundColor())) {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        } else {
            String bgColor = sysSetting.getMsgPageBackgroundColor();
            GradientDrawable cardBg = new GradientDrawable();
            cardBg.setColor(Color.parseColor(bgColor));
            ll_main.setBackground(cardBg);
        }

        showMsg(context, user, msg, gp, admins, forbidden, position, prevGlts);
    }

    /**
     * One flag is shared by both bubbles' click listeners on this holder; it stays true for about
     * one second after a tap opens the detail.
     */
    public boolean isClicking;

    @Override
    public void showMsg(final Context context, final LoginUserModel user, final MsgModel msg, final GroupModel gp, final List<String> admins, final ForbiddenModel forbidden, final Integer position, long prevGlts) {
        // An empty body skips the whole bind, which leaves every view as it was.
        if (!StringUtils.isEmpty(msg.getMsg())) {
            final MsgLocModel locModel = MsgLocModel.fromJson(msg.getMsg());
            // Same side test as in the other views: true means the right bubble is filled and the
            // left one hidden.
            if (ViewHolderUtils.msgIsRight(gp, admins, msg, LoginDao.getOpenId(AppConfig.getDb()), forbidden)) {
                ll_msg_left.setVisibility(View.GONE);
                ll_msg_right.setVisibility(View.VISIBLE);
                // Unlike the Jl view, the identity and name views are passed too, so the avatar
                // helper can fill them.
                ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, admins, "right", iv_head_right_f, tv_d_iden_right
                        , tv_name_right, null);
                //如果是自己的
                ll_msg_right.setTag(msg);
                ll_msg_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the debounce check. With taps at 0 ms and 400 ms the detail
                        // opens once, because the second tap returns here. A tap at 1200 ms opens
                        // it again, since cancelClick has cleared the flag at 1000 ms.
                        if (isClicking) {
                            return;
                        }
                        isClicking = true;
                        cancelClick();
                        ViewHolderUtils.pushToDetail(msg, context);
                    }
                });

                ll_msg_right.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The logged-in user is read from the database when the press happens,
                        // rather than taken from the user passed to showMsg.
                        LoginUserModel aboutCurrentLoginUser = UserDao.getLoginUserInfo(AppConfig.getDb());
                        ViewHolderUtils.showMoreDialog(context, msg, aboutCurrentLoginUser, gp, forbidden, position, admins, null, null, null);
                        // Returning true consumes the long press, so the click listener does not
                        // also run when the finger lifts.
                        return true;
                    }
                });
                // When there is location text, it is shown and made tappable; otherwise the branch
                // below clears the text, removes the listener and hides the view.
                if (!StringUtils.isEmpty(locModel.getDes())) {
                    tv_loc_name_right.setText(locModel.getDes());
                    tv_loc_name_right.setVisibility(View.VISIBLE);
                    tv_loc_name_right.setTag(locModel.getDes());
                    tv_loc_name_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text is read from the view at tap time, so the page opens with
                            // the text currently on screen. It is passed under the "txt" extra.
                            String text = ((TextView) v).getText().toString();
                            if (!StringUtils.isEmpty(text)) {
                                Intent intent = new Intent(context, MsgConViewAct.class);
                                intent.putExtra("txt", text);
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    tv_loc_name_right.setText("");
                    // Removing the listener keeps a reused row from opening an earlier message's
                    // text.
                    tv_loc_name_right.setOnClickListener(null);
                    tv_loc_name_right.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(locModel.getImg())) {
                    // The image is loaded from the thumbnail URL that StringUtils.getThumbBmpUrl
                    // builds. dontAnimate makes the image replace the icon_empty placeholder
                    // without a crossfade.
                    Glide.with(context)
                            .load(StringUtils.getThumbBmpUrl(locModel.getImg()))
                            .dontAnimate()
                            .placeholder(R.drawable.icon_empty)
                            .into(iv_image_right);
                } else {
                    // Setting icon_empty here stops a reused row from still showing the previous
                    // message's picture.
                    iv_image_right.setImageResource(R.drawable.icon_empty);
                }
                // An empty description clears the text and hides the view.
                if (!StringUtils.isEmpty(locModel.getStr())) {
                    tv_desc_right.setText(locModel.getStr());
                    tv_desc_right.setVisibility(View.VISIBLE);
                } else {
                    tv_desc_right.setText("");
                    tv_desc_right.setVisibility(View.GONE);
                }
            } else {
                ll_msg_left.setVisibility(View.VISIBLE);
                ll_msg_right.setVisibility(View.GONE);
                // The left avatar call also receives the left identity and name views, which
                // showMsg then overwrites below.
                ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, admins, "left", iv_head_left_f, tv_d_iden_left
                        , tv_name_left, null);
                ll_msg_left.setTag(msg);
                // This has the same one-second guard as the right bubble and shares the same
                // isClicking flag.
                ll_msg_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClicking) {
                            return;
                        }
                        isClicking = true;
                        cancelClick();
                        ViewHolderUtils.pushToDetail(msg, context);
                    }
                });

                // As on the right, the current login user is fetched at press time, and the press
                // is consumed.
                ll_msg_left.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        LoginUserModel aboutCurrentLoginUser = UserDao.getLoginUserInfo(AppConfig.getDb());
                        ViewHolderUtils.showMoreDialog(context, msg, aboutCurrentLoginUser, gp, forbidden, position, admins, null, null, null);
                        return true;
                    }
                });

                // The name shown follows a set order: first the nickname looked up by the sender's
                // oid, then the message's own nm, otherwise empty. For example, a missing nickname
                // with nm "Li" shows "Li".
                String userNickName = ChatFHeadUtil.getUserNickName(msg.getOid());
                if (!StringUtils.isEmpty(userNickName)) {
                    tv_name_left.setText(userNickName);
                } else if (!StringUtils.isEmpty(msg.getNm())) {
                    tv_name_left.setText(msg.getNm());
                } else {
                    tv_name_left.setText("");
                }
                // The left location text follows the same rule as the right: it is shown and
                // tappable when present, and cleared with no listener when absent.
                if (!StringUtils.isEmpty(locModel.getDes())) {
                    tv_loc_name_left.setText(locModel.getDes());
                    tv_loc_name_left.setVisibility(View.VISIBLE);
                    tv_loc_name_left.setTag(locModel.getDes());
                    tv_loc_name_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text = ((TextView) v).getText().toString();
                            if (!StringUtils.isEmpty(text)) {
                                Intent intent = new Intent(context, MsgConViewAct.class);
                                intent.putExtra("txt", text);
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    tv_loc_name_left.setText("");
                    tv_loc_name_left.setOnClickListener(null);
                    tv_loc_name_left.setVisibility(View.GONE);
                }

                // The left image loads the same way, with the icon_empty placeholder and reset, so
                // no earlier picture remains.
                if (!StringUtils.isEmpty(locModel.getImg())) {
                    Glide.with(context)
                            .load(StringUtils.getThumbBmpUrl(locModel.getImg()))
                            .dontAnimate()
                            .placeholder(R.drawable.icon_empty)
                            .into(iv_image_left);
                } else {
                    iv_image_left.setImageResource(R.drawable.icon_empty);
                }

                if (!StringUtils.isEmpty(locModel.getStr())) {
                    tv_desc_left.setText(locModel.getStr());
                    tv_desc_left.setVisibility(View.VISIBLE);
                } else {
                    tv_desc_left.setText("");
                    // GONE collapses the description's space in the left layout, as the right
                    // side does.
                    tv_desc_left.setVisibility(View.GONE);
                }
            }
        }
    }

    // 点击后一秒内忽略重复点击
    public void cancelClick() {
        // new Handler() binds to the calling thread's Looper, which is the main thread when called
        // from a click listener, so the flag is reset on that thread 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
}
