/*
 * Binds one chat list row for a message whose body is JSON parsed into JlModel, which holds a
 * title, content text and a list of head image URLs. fillData paints the row background from the
 * stored system setting, hides the date row, then hands off to showMsg. showMsg uses
 * ViewHolderUtils.msgIsRight to pick the right-hand or left-hand layout, fills only that side and
 * hides the other. Each head URL becomes an inflated list_item_jl row loaded through the Universal
 * Image Loader, and a long press on the bubble opens the shared more-actions dialog. RecyclerView
 * reuses the holder, so each bind resets visibility and rebuilds the head rows.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.JlModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.List;

/**
 * The CommonViewFill interface fixes the fillData/showMsg pair the adapter calls; the public
 * fields cache views from both mirrored layouts so showMsg can fill either side.
 */
public class JlMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    public TextView tv_date;
    LinearLayout ll_main;

    // 左侧
    public LinearLayout ll_left_msg;// 聊聊消息布局
    public RoundAngleFImageView iv_head_left_f;// 头像
    public TextView tv_name_left;// 昵称
    public TextView tv_jl_title_left;// 标题
    public TextView tv_jl_content_left;// 内容
    public LinearLayout view_header_left;// 头像组
    public LinearLayout ll_jl_msg_left;

    // 右侧
    public LinearLayout ll_right_msg;// 聊聊消息布局
    public RoundAngleFImageView iv_head_right_f;// 头像
    public TextView tv_jl_title_right;// 标题
    public TextView tv_jl_content_right;// 内容
    public LinearLayout view_header_right;// 头像组
    public LinearLayout ll_jl_msg_right;

    /**
     * Every child is looked up once here so binds avoid repeated findViewById calls; both the left
     * and right sets are kept because one holder can show either side across binds.
     */
    public JlMessageView(View itemView) {
        super(itemView);
        ll_main = itemView.findViewById(R.id.ll_main);
        tv_date = itemView.findViewById(R.id.tv_date);

        ll_left_msg = itemView.findViewById(R.id.ll_left_msg);
        iv_head_left_f = itemView.findViewById(R.id.iv_head_left_offical);
        tv_name_left = itemView.findViewById(R.id.tv_name_left);

        ll_right_msg = itemView.findViewById(R.id.ll_right_msg);
        iv_head_right_f = itemView.findViewById(R.id.iv_head_right_offical);

        tv_jl_title_left = itemView.findViewById(R.id.tv_jl_title_left);
        tv_jl_content_left = itemView.findViewById(R.id.tv_jl_content_left);
        view_header_left = itemView.findViewById(R.id.view_header_left);
        ll_jl_msg_left = itemView.findViewById(R.id.ll_jl_msg_left);

        tv_jl_title_right = itemView.findViewById(R.id.tv_jl_title_right);
        tv_jl_content_right = itemView.findViewById(R.id.tv_jl_content_right);
        view_header_right = itemView.findViewById(R.id.view_header_right);
        ll_jl_msg_right = itemView.findViewById(R.id.ll_jl_msg_right);
    }

    /**
     * 填充数据:设置背景后显示消息
     */
    @Override
    public void fillData(Context context, LoginUserModel user, MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbidden, Integer position, long prevGlts) {
        // The setting is read from the app database on every bind; with no row or an empty color
        // string, the resource color color_msg_bg is used instead.
        SysSettingModel sysSetting = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (sysSetting == null || Tool.isEmpty(sysSetting.getMsgPageBackgroundColor())) {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        } else {
            String bgColor = sysSetting.getMsgPageBackgroundColor();
            GradientDrawable cardBg = new GradientDrawable();
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything else. For example, "#F2F2F2" gives an opaque
            // light gray fill.
            cardBg.setColor(Color.parseColor(bgColor));
            ll_main.setBackground(cardBg);
        }
        // This message type never shows a time header, whatever the previous message was.
        tv_date.setVisibility(View.GONE);
        showMsg(context, user, msg, gp, admins, forbidden, position, prevGlts);
    }

    @Override
    public void showMsg(final Context context, final LoginUserModel user, final MsgModel msg, GroupModel gp, List<String> admins, final ForbiddenModel forbidden, Integer position, long prevGlts) {
        // If parsing yields null, showMsg returns before any view is touched.
        final JlModel jlModel = JlModel.fromJson(msg.getMsg());
        if (jlModel == null) {
            return;
        }
        // The side is chosen from the group, the admin list, the logged-in openId read from the
        // database and the forbidden state; true selects the right-hand layout.
        if (ViewHolderUtils.msgIsRight(gp, admins, msg, LoginDao.getOpenId(AppConfig.getDb()), forbidden)) {
            // The trailing null arguments pass no identity, name or extra view, so only the avatar
            // image is filled on this side.
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, admins, "right", iv_head_right_f, null
                    , null, null);
            // 标题
            if (jlModel.getTitle() != null) {
                // Text is set only for a non-null title, so a null title leaves whatever the view
                // already shows.
                tv_jl_title_right.setText(jlModel.getTitle());
            }
            // 内容
            if (jlModel.getContent() != null) {
                tv_jl_content_right.setText(jlModel.getContent());
            }
            // 头像
            view_header_right.removeAllViews();
            // The container was emptied just above, so a reused holder does not keep heads from an
            // earlier message. Each URL then adds one row: three URLs give three image views. A
            // null or empty list hides the container.
            if (jlModel.getJlHeads() != null && jlModel.getJlHeads().size() > 0) {
                view_header_right.setVisibility(View.VISIBLE);
                for (int i = 0; i < jlModel.getJlHeads().size(); i++) {
                    // The row is inflated with no parent and attached by the addView call below.
                    View view = LayoutInflater.from(context).inflate(R.layout.list_item_jl, null);
                    ImageView headImage = view.findViewById(R.id.iv_header);
                    ImageLoader.getInstance().displayImage(jlModel.getJlHeads().get(i), headImage);
                    view_header_right.addView(view);
                }
            } else {
                view_header_right.setVisibility(View.GONE);
            }
            // The message is stored as the view's tag so a listener can read it back from the
            // clicked view.
            ll_jl_msg_right.setTag(msg);
            ll_jl_msg_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MsgModel m = (MsgModel) v.getTag();
                }
            });

            // Passes this row's adapter position to the shared dialog. Returning false leaves the
            // long press unconsumed.
            ll_jl_msg_right.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbidden, position, admins, null, null, null);
                    return false;
                }
            });

            // Both visibilities are set on every bind because a reused holder may last have shown
            // the other side.
            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);
        } else {
            // The left avatar is filled the same way as the right one, and the sender name view is
            // then hidden for this message type.
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, admins, "left", iv_head_left_f, null
                    , null, null);
            tv_name_left.setVisibility(View.GONE);
            // 标题
            if (jlModel.getTitle() != null) {
                tv_jl_title_left.setText(jlModel.getTitle());
            }
            // 内容
            if (jlModel.getContent() != null) {
                tv_jl_content_left.setText(jlModel.getContent());
            }
            // 头像
            view_header_left.removeAllViews();
            // This is the same rebuild as on the right: it runs after the container is cleared,
            // adds one row per URL and hides the container when there are no URLs.
            if (jlModel.getJlHeads() != null && jlModel.getJlHeads().size() > 0) {
                view_header_left.setVisibility(View.VISIBLE);
                for (int i = 0; i < jlModel.getJlHeads().size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.list_item_jl, null);
                    ImageView headImage = view.findViewById(R.id.iv_header);
                    ImageLoader.getInstance().displayImage(jlModel.getJlHeads().get(i), headImage);
                    view_header_left.addView(view);
                }
            } else {
                view_header_left.setVisibility(View.GONE);
            }

            // The message is kept as the tag of the left bubble, as on the right side.
            ll_jl_msg_left.setTag(msg);
            ll_jl_msg_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // This long press opens the same dialog as the right side, with the same arguments.
            ll_jl_msg_left.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbidden, position, admins, null, null, null);
                    return false;
                }
            });

            // Shows only the left layout and hides the right one left over from any earlier bind.
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);
        }
    }
}
