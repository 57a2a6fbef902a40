/*
 * Binds one channel message into a recycled RecyclerView row. fillData sets the optional time
 * header and the page background, then hands off to showMsg, which parses the message's JSON into
 * a NewsModel and fills the headline card. When the news carries sub-messages, each one becomes an
 * inflated row in ll_list and the plain content text is hidden; otherwise the content text is
 * shown if present. Taps on the card or on a row open WebAct with the relevant URL, guarded by the
 * isClicking flag that cancelClick resets after one second, and long presses open the shared
 * message menu.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.R2;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.NewSubMsgModel;
import com.zenbetec.sydal.model.group.NewsModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.Date;
import java.util.List;

public class ChannelMessageView extends RecyclerView.ViewHolder implements CommonViewFill {


    @BindView(R2.id.ll_main)
    LinearLayout ll_main;
    @BindView(R2.id.tv_date)
    TextView tv_date;
    @BindView(R2.id.ll_item)
    LinearLayout ll_item;
    @BindView(R2.id.iv_image)
    ImageView iv_image;
    @BindView(R2.id.tv_title)
    TextView tv_title;
    @BindView(R2.id.ll_list)
    LinearLayout ll_list;
    @BindView(R2.id.tv_content)
    TextView tv_content;

    public ChannelMessageView(@NonNull View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView; they stay null until this runs, so it must
        // come before any fillData call.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Header and background are set before showMsg fills the body. Every branch below writes
     * tv_date's visibility, so a recycled row never keeps a header from another message.
     */
    @Override
    public void fillData(Context context, LoginUserModel loginUserModel, MsgModel msg, GroupModel gp, List<String> adminIds, ForbiddenModel forbidden, Integer position, long lastGlts) {

        //新增消息加入时间
        if (LoginUtils.showMessageTime(context, gp, loginUserModel)) {
            tv_date.setTag(msg);
            // The header shows only for a positive lts, and only when lastGlts is -1 or differs
            // from this message's glts. For example lastGlts 5 with glts 5 hides it, glts 6 shows
            // it, lastGlts -1 shows it for any positive lts, and lts 0 always hides it.
            if (msg.getLts() > 0 && (lastGlts != msg.getGlts() || lastGlts == -1L)) {
                tv_date.setVisibility(View.VISIBLE);
                // Same-day times show only hour and minute via sdf_HHMM; any other day uses the
                // longer date-and-time format.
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

        //更改消息背景
        SysSettingModel sysSettingModel = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (sysSettingModel != null && !Tool.isEmpty(sysSettingModel.getMsgPageBackgroundColor())) {

            String back = sysSettingModel.getMsgPageBackgroundColor();

            GradientDrawable drawable = new GradientDrawable();//创建drawable
            drawable.setColor(Color.parseColor(back));
            ll_main.setBackground(drawable);
        } else {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }
        showMsg(context, loginUserModel, msg, gp, adminIds, forbidden, position, lastGlts);
    }

    /**
     * Leaves tv_date and the background alone. The payload is parsed once, and the click listeners
     * below capture that parsed news and this call's msg.
     */
    @Override
    public void showMsg(Context context, LoginUserModel loginUserModel, MsgModel msg, GroupModel gp, List<String> adminIds, ForbiddenModel forbidden, Integer position, long lastGlts) {
        // On an empty payload the body is cleared, so title, picture, rows and listeners from the
        // previous bind do not stay.
        if (StringUtils.isEmpty(msg.getMsg())) {
            tv_title.setText("");
            Glide.with(context).clear(iv_image);
            ll_list.removeAllViews();
            tv_content.setVisibility(View.GONE);
            ll_item.setOnClickListener(null);
            ll_item.setOnLongClickListener(null);
            return;
        }

        NewsModel news = NewsModel.fromJson(msg.getMsg());

        if (news.getTitle() != null) {
            tv_title.setText(news.getTitle());
        } else {
            tv_title.setText("");
        }

        // With no picture the image view is cleared so it shows no earlier picture.
        if (news.getPic() != null) {
            Glide.with(context).load(news.getPic()).dontAnimate().placeholder(R.drawable.icon_empty_w).into(iv_image);
        } else {
            Glide.with(context).clear(iv_image);
        }

        // Rows from the previous bind are dropped first; without this a recycled holder would
        // append the new rows after the old ones.
        ll_list.removeAllViews();

        if (news.getSubsidiaryMsgList() != null && news.getSubsidiaryMsgList().size() > 0) {
            tv_content.setVisibility(View.GONE);//隐藏
            // Each iteration inflates a fresh item_channel view, so a null title or picture leaves
            // the layout's defaults rather than stale data. With a null parent the XML root's
            // layout attributes are not applied, and ll_list.addView supplies its default layout
            // params.
            for (int i = 0; i < news.getSubsidiaryMsgList().size(); i++) {
                final NewSubMsgModel newSubMsgModel = news.getSubsidiaryMsgList().get(i);

                View view = LayoutInflater.from(context).inflate(R.layout.item_channel, null);

                TextView itemTitle = view.findViewById(R.id.tv_title);
                // This local iv_image hides the field of the same name, so the Glide call below
                // loads into the row's picture, not the card's header picture.
                RoundAngleFImageView iv_image = view.findViewById(R.id.iv_pic);

                if (newSubMsgModel.getTitle() != null) {
                    itemTitle.setText(newSubMsgModel.getTitle());
                }

                if (newSubMsgModel.getPic() != null) {
                    Glide.with(context).load(newSubMsgModel.getPic()).dontAnimate().placeholder(R.drawable.icon_empty_w).into(iv_image);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (newSubMsgModel != null && newSubMsgModel.getUrl() != null) {

                            // The check-then-set on isClicking, plus cancelClick, ignores further
                            // taps for one second. The flag belongs to the holder, so it is shared
                            // with the card's own click handler and with every other row.
                            if (isClicking) return;
                            isClicking = true;
                            cancelClick();
                            Intent intent = new Intent(context, WebAct.class);
                            intent.putExtra("url", newSubMsgModel.getUrl());
                            intent.putExtra("msg", msg);
                            context.startActivity(intent);
                        }
                    }
                });

                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The login user is read from the database when the press happens, not
                        // taken from the showMsg argument.
                        LoginUserModel loginUserModel = UserDao.getLoginUserInfo(AppConfig.getDb());
                        ViewHolderUtils.showMoreDialog(context, msg, loginUserModel, gp, forbidden, position, adminIds, null, null, null);
                        // Returning true consumes the long press, so the click listener does not
                        // also run when the finger lifts.
                        return true;
                    }
                });

                ll_list.addView(view);
            }
        } else {
            // Content text is used only when there are no sub-messages.
            if (!StringUtils.isEmpty(news.getContent())) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(news.getContent());
            } else {
                tv_content.setVisibility(View.GONE);
            }
        }

        ll_item.setTag(msg);
        // The listener is replaced on each bind so it stays tied to this message's news; a news
        // without a URL makes the tap do nothing.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (news != null && news.getUrl() != null) {

                    if (isClicking) return;
                    isClicking = true;
                    cancelClick();

                    Intent intent = new Intent(context, WebAct.class);
                    intent.putExtra("url", news.getUrl());
                    intent.putExtra("msg", msg);
                    context.startActivity(intent);
                }
            }
        });

        ll_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LoginUserModel loginUserModel = UserDao.getLoginUserInfo(AppConfig.getDb());
                ViewHolderUtils.showMoreDialog(context, msg, loginUserModel, gp, forbidden, position, adminIds, null, null, null);
                return true;
            }
        });
    }

    public boolean isClicking;

    /**
     * new Handler() uses the current thread's Looper, which the UI-thread click handlers have, and
     * the reset runs 1000 ms later on that thread. Each call posts its own Runnable, and none is
     * removed.
     */
    public void cancelClick() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
}
