/*
 * Binds one chat row whose message body is a JSON card, shown as either a left or a right bubble.
 * fillData first decides whether the time header shows and paints the row background from the
 * stored system setting, then hands off to showMsg. showMsg parses the card, picks the side with
 * ViewHolderUtils.msgIsRight and fills only that side's views. Because the holder is recycled,
 * each branch writes a text, image or visibility value for every field it handles, so nothing from
 * an earlier message survives. Tapping the card sends a local broadcast carrying the card's app id
 * and url.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.R2;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.model.SysSettingModel;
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

public class MiniMssageView extends RecyclerView.ViewHolder implements CommonViewFill {

    public MiniMssageView(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    /**
     * Row root; fillData replaces its background on every bind.
     */
    @BindView(R2.id.ll_main)
    LinearLayout ll_main;

    @BindView(R2.id.tv_date)
    TextView tv_date;

    /**
     * Left avatar view; together with tv_d_iden_left and tv_name_left it is handed to
     * ChatFHeadUtil.setUserAvatar rather than filled in this class.
     */
    @BindView(R2.id.iv_head_left_offical)
    RoundAngleFImageView iv_head_left_f;

    @BindView(R2.id.iv_head_right_offical)
    RoundAngleFImageView iv_head_right_f;

    @BindView(R2.id.tv_name_left)
    TextView tv_name_left;

    @BindView(R2.id.tv_name_right)
    TextView tv_name_right;

    /**
     * The two bubble containers: exactly one is VISIBLE after showMsg parses a message, and both
     * are GONE when the body is null.
     */
    @BindView(R2.id.ll_msg_left)
    LinearLayout ll_left_msg;

    @BindView(R2.id.ll_msg_right)
    LinearLayout ll_right_msg;

    /**
     * Card bodies that receive the click listener, which is replaced on each bind so a tap always
     * uses the latest card.
     */
    @BindView(R2.id.ll_con_l)
    LinearLayout ll_con_l;

    @BindView(R2.id.ll_con_r)
    LinearLayout ll_con_r;

    @BindView(R2.id.tv_title_l)
    TextView tv_title_l;

    @BindView(R2.id.iv_image_l)
    ImageView iv_image_l;

    @BindView(R2.id.tv_title_r)
    TextView tv_title_r;

    @BindView(R2.id.iv_image_r)
    ImageView iv_image_r;

    @BindView(R2.id.tv_d_iden_right)
    TextView tv_d_iden_right;

    @BindView(R2.id.tv_d_iden_left)
    TextView tv_d_iden_left;

    /**
     * Optional top strip, shown only when the card has top content; otherwise the whole strip is
     * hidden without clearing its children.
     */
    @BindView(R2.id.ll_top_l)
    LinearLayout ll_top_l;

    @BindView(R2.id.ll_top_r)
    LinearLayout ll_top_r;

    @BindView(R2.id.iv_top_r)
    ImageView iv_top_r;

    @BindView(R2.id.iv_top_l)
    ImageView iv_top_l;

    @BindView(R2.id.tv_group_left)
    TextView tv_group_left;

    @BindView(R2.id.tv_group_right)
    TextView tv_group_right;

    /**
     * Bottom text and icon pair for each side; the icon is hidden whenever the card has no bottom
     * image.
     */
    @BindView(R2.id.tv_btm_r)
    TextView tv_btm_r;

    @BindView(R2.id.tv_btm_l)
    TextView tv_btm_l;

    @BindView(R2.id.iv_btm_r)
    ImageView iv_btm_r;

    @BindView(R2.id.iv_btm_l)
    ImageView iv_btm_l;

    /**
     * The time header shows only when LoginUtils.showMessageTime allows it, the message time is
     * positive, and the message's glts differs from lastGlts. A lastGlts of -1 never matches: for
     * example, lastGlts 7 with glts 7 hides the header, while lastGlts -1 shows it whatever glts
     * is.
     */
    @Override
    public void fillData(Context mContext, LoginUserModel user,
						 MsgModel model, GroupModel group,
						 List<String> operateList, ForbiddenModel forbidden,
						 Integer num, long lastGlts) {

        if (LoginUtils.showMessageTime(mContext, group, user)) {
            // The model is attached to the date view only when time display is enabled.
            tv_date.setTag(model);
            if (model.getLts() > 0) {
                if (lastGlts == model.getGlts() && lastGlts != -1) {
                    tv_date.setVisibility(View.GONE);
                } else {
                    tv_date.setVisibility(View.VISIBLE);
                    Date date_now = new Date(model.getLts());
                    // Messages from today show just the sdf_HHMM form; older ones go through
                    // getTimeToS_DateByLong with the longer pattern.
                    if (DateUtil.isToday(model.getLts())) {
                        tv_date.setText(FormatUitl.sdf_HHMM.format(date_now));
                    } else {
                        tv_date.setText(FormatUitl.getTimeToS_DateByLong(model.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                    }
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }

        // The setting is read from the database on every bind. A non-empty colour string is
        // painted through a GradientDrawable, and Color.parseColor throws IllegalArgumentException
        // if it cannot parse the string.
        SysSettingModel ss = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (ss != null && !Tool.isEmpty(ss.getMsgPageBackgroundColor())) {
            String bg = ss.getMsgPageBackgroundColor();
            GradientDrawable shape = new GradientDrawable();
            //设置 填充色
            shape.setColor(Color.parseColor(bg));
            ll_main.setBackground(shape);
        } else {
            // A missing setting or an empty colour falls back to the color_msg_bg resource.
            ll_main.setBackgroundColor(mContext.getResources().getColor(R.color.color_msg_bg));
        }

        // Runs last, after the shared header and background are settled.
        showMsg(mContext,user,model,group,operateList,forbidden,num,lastGlts);
    }

    @Override
    public void showMsg(Context mContext, LoginUserModel user, MsgModel model, GroupModel group, List<String> operateList, ForbiddenModel forbidden, Integer num, long lastGlts) {

        // Without a message body nothing below runs, so both bubbles are hidden rather than
        // showing what an earlier bind left in this recycled holder.
        if (model.getMsg() == null) {
            ll_left_msg.setVisibility(View.GONE);
            ll_right_msg.setVisibility(View.GONE);
            return;
        }
        // The click listener below captures this parsed card, so the listener has to be created
        // after parsing.
        MiniModel prodModel = MiniModel.fromJson(model.getMsg());
        // The side is decided from the group, the operator list, the sender checked against the
        // current user's openId, and the forbidden state. The two branches below mirror each other
        // view for view.
        boolean isRight = ViewHolderUtils.msgIsRight(group, operateList, model, user.getOpenId(), forbidden);
        if (isRight) {
            ll_left_msg.setVisibility(View.GONE);
            ll_right_msg.setVisibility(View.VISIBLE);

            ChatFHeadUtil.setUserAvatar(mContext, user, group, model, forbidden,
                    operateList, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, null);

            if (prodModel.getTitle() != null) {
                tv_title_r.setText(prodModel.getTitle());
            } else {
                tv_title_r.setText("");
            }
            // With no image url, the pending Glide request is cleared first so that a late load
            // from a previous message cannot replace the head_no image set next.
            if (!StringUtils.isEmpty(prodModel.getImg())) {
                Glide.with(mContext)
                        .load(prodModel.getImg())
                        .dontAnimate()
                        .placeholder(R.drawable.icon_empty)
                        .into(iv_image_r);
            } else {
                Glide.with(mContext).clear(iv_image_r);
                iv_image_r.setImageResource(R.drawable.head_no);
            }

            if (!StringUtils.isEmpty(prodModel.getTopCont())) {
                ll_top_r.setVisibility(View.VISIBLE);
                // Visibility of the top image is set after its load starts; with no top image it
                // is hidden but the top text still shows.
                if (!StringUtils.isEmpty(prodModel.getTopImg())) {
                    Glide.with(mContext)
                            .load(prodModel.getTopImg())
                            .dontAnimate()
                            .placeholder(R.drawable.icon_empty)
                            .into(iv_top_r);
                    iv_top_r.setVisibility(View.VISIBLE);
                } else {
                    iv_top_r.setVisibility(View.GONE);
                }
                tv_group_right.setText(prodModel.getTopCont());

            } else {
                ll_top_r.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(prodModel.getBottomCont())) {
                tv_btm_r.setText(prodModel.getBottomCont());
            } else {
                tv_btm_r.setText("");
            }
            if (!StringUtils.isEmpty(prodModel.getBottomImg())) {
                Glide.with(mContext)
                        .load(prodModel.getBottomImg())
                        .dontAnimate()
                        .placeholder(R.drawable.icon_empty)
                        .into(iv_btm_r);
                iv_btm_r.setVisibility(View.VISIBLE);
            } else {
                iv_btm_r.setVisibility(View.GONE);
            }

            // The broadcast puts the card's app id under nm and its url under path; a receiver
            // registered for the ACTION_TO_WX_MINI action does the rest.
            ll_con_r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("ACTION_TO_WX_MINI");
                    intent.putExtra("nm",prodModel.getOappId());
                    intent.putExtra("path",prodModel.getUrl());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            });

        } else {
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);

            ChatFHeadUtil.setUserAvatar(mContext, user, group, model, forbidden,
                    operateList, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, null);
            if (prodModel.getTitle() != null) {
                tv_title_l.setText(prodModel.getTitle());
            } else {
                tv_title_l.setText("");
            }
            if (!StringUtils.isEmpty(prodModel.getImg())) {
                Glide.with(mContext)
                        .load(prodModel.getImg())
                        .dontAnimate()
                        .placeholder(R.drawable.icon_empty)
                        .into(iv_image_l);
            } else {
                Glide.with(mContext).clear(iv_image_l);
                iv_image_l.setImageResource(R.drawable.head_no);
            }

            if (!StringUtils.isEmpty(prodModel.getTopCont())) {
                ll_top_l.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(prodModel.getTopImg())) {
                    Glide.with(mContext)
                            .load(prodModel.getTopImg())
                            .dontAnimate()
                            .placeholder(R.drawable.icon_empty)
                            .into(iv_top_l);
                    iv_top_l.setVisibility(View.VISIBLE);
                } else {
                    iv_top_l.setVisibility(View.GONE);
                }
                tv_group_left.setText(prodModel.getTopCont());

            } else {
                ll_top_l.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(prodModel.getBottomCont())) {
                tv_btm_l.setText(prodModel.getBottomCont());
            } else {
                // Unlike the right side, an empty bottom text here falls back to a fixed label
                // instead of an empty string.
                tv_btm_l.setText("产品优选");
            }
            if (!StringUtils.isEmpty(prodModel.getBottomImg())) {
                Glide.with(mContext)
                        .load(prodModel.getBottomImg())
                        .dontAnimate()
                        .placeholder(R.drawable.icon_empty)
                        .into(iv_btm_l);
                iv_btm_l.setVisibility(View.VISIBLE);
            } else {
                iv_btm_l.setVisibility(View.GONE);
            }

            ll_con_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("ACTION_TO_WX_MINI");
                    intent.putExtra("nm",prodModel.getOappId());
                    intent.putExtra("path",prodModel.getUrl());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            });
        }
    }
}
