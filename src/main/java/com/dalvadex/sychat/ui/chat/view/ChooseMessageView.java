/*
 * Binds a choice message into a recycled RecyclerView row. fillData sets the optional time header
 * and the page background, then showMsg parses the JSON payload into an UpChooseModel and fills
 * either the right or the left bubble, as ViewHolderUtils.msgIsRight decides. Each bubble shows a
 * title and at most two options, each marked with a selected or unselected icon by its flag.
 * Tapping an option goes through turnUpOptions, which sends the choice only if no option is
 * flagged yet; on success it flags the tapped item, writes the updated JSON back into the MsgModel
 * and broadcasts ACTION_REFRESH_UP_ITEM with the message's mid.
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

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.R2;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.UpChooseItemModel;
import com.zenbetec.sydal.model.group.UpChooseModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;
import com.zenbetec.wetool.tool.DateUtil;
import com.zenbetec.wetool.tool.FormatUitl;

import java.util.Date;
import java.util.List;

public class ChooseMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    @BindView(R2.id.ll_main)
    LinearLayout ll_main;
    @BindView(R2.id.tv_date)
    TextView tv_date;
    @BindView(R2.id.ll_left_msg)
    LinearLayout ll_left_msg;
    @BindView(R2.id.iv_head_left_f)
    RoundAngleFImageView iv_head_left_f;
    @BindView(R2.id.tv_d_iden_left)
    TextView tv_d_iden_left;
    @BindView(R2.id.tv_name_left)
    TextView tv_name_left;
    @BindView(R2.id.ll_con_l)
    LinearLayout ll_con_l;
    @BindView(R2.id.tv_up_title_left)
    TextView tv_up_title_left;
    @BindView(R2.id.ll_item_left_1)
    LinearLayout ll_item_left_1;
    @BindView(R2.id.tv_up_choose_1_left)
    TextView tv_up_choose_1_left;
    @BindView(R2.id.iv_up_choose_1_left)
    ImageView iv_up_choose_1_left;
    @BindView(R2.id.ll_item_left_2)
    LinearLayout ll_item_left_2;
    @BindView(R2.id.tv_up_choose_2_left)
    TextView tv_up_choose_2_left;
    @BindView(R2.id.iv_up_choose_2_left)
    ImageView iv_up_choose_2_left;
    @BindView(R2.id.ll_right_msg)
    LinearLayout ll_right_msg;
    @BindView(R2.id.ll_con_r)
    LinearLayout ll_con_r;
    @BindView(R2.id.iv_head_right_f)
    RoundAngleFImageView iv_head_right_f;
    @BindView(R2.id.tv_d_iden_right)
    TextView tv_d_iden_right;
    @BindView(R2.id.tv_name_right)
    TextView tv_name_right;
    @BindView(R2.id.tv_up_title_right)
    TextView tv_up_title_right;
    @BindView(R2.id.ll_item_right_1)
    LinearLayout ll_item_right_1;
    @BindView(R2.id.tv_up_choose_1_right)
    TextView tv_up_choose_1_right;
    @BindView(R2.id.iv_up_choose_1_right)
    ImageView iv_up_choose_1_right;
    @BindView(R2.id.ll_item_right_2)
    LinearLayout ll_item_right_2;
    @BindView(R2.id.tv_up_choose_2_right)
    TextView tv_up_choose_2_right;
    @BindView(R2.id.iv_up_choose_2_right)
    ImageView iv_up_choose_2_right;

    public ChooseMessageView(@NonNull View itemView) {
        super(itemView);
        // Fills the @BindView fields, which stay null until this runs.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void fillData(Context context, LoginUserModel loginUserModel, MsgModel msg, GroupModel gp, List<String> adminIds, ForbiddenModel forbidden, Integer position, long lastGlts) {

        //新增消息加入时间
        if (LoginUtils.showMessageTime(context, gp, loginUserModel)) {
            tv_date.setTag(msg);
            // Shown only for a positive lts, and only when lastGlts is -1 or differs from this
            // message's glts: lts 0 hides it, lastGlts 7 with glts 7 hides it, and glts 8 shows
            // it.
            if (msg.getLts() > 0 && (lastGlts != msg.getGlts() || lastGlts == -1L)) {
                tv_date.setVisibility(View.VISIBLE);
                // Same-day times use sdf_HHMM; other days use the longer date-and-time format.
                if (com.zenbetec.wetool.tool.DateUtil.isToday(msg.getLts())) {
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

    @Override
    public void showMsg(Context context, LoginUserModel loginUserModel, MsgModel msg, GroupModel gp, List<String> adminIds, ForbiddenModel forbidden, Integer position, long lastGlts) {

        // Only null is checked here, and it returns before any view is touched, so the row keeps
        // what the previous bind set. An empty string goes on to fromJson.
        if (msg.getMsg() == null) return;

        UpChooseModel upChoose = UpChooseModel.fromJson(msg.getMsg());

        // Exactly one side is made visible per bind, and only that side's texts, icons and
        // listeners are updated; the hidden side keeps values from earlier binds.
        if (ViewHolderUtils.msgIsRight(gp, adminIds, msg, loginUserModel.getOpenId(), forbidden)) {

            ll_left_msg.setVisibility(View.GONE);
            ll_right_msg.setVisibility(View.VISIBLE);

            ChatFHeadUtil.setUserAvatar(context, loginUserModel, gp, msg, forbidden, adminIds, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, null);

            if (upChoose.getTitle() != null) {
                tv_up_title_right.setText(upChoose.getTitle());
            } else {
                tv_up_title_right.setText("");
            }

            // Only the first two checkbox entries are shown and later ones are ignored. With a
            // null list, both rows are hidden.
            if (upChoose.getCheckboxList() != null) {
                if (upChoose.getCheckboxList().size() > 0) {
                    ll_item_right_1.setVisibility(View.VISIBLE);
                    tv_up_choose_1_right.setText(upChoose.getCheckboxList().get(0).getTitle());
                    // The option model is stored as the row's tag, so the click listener reads the
                    // item from the latest bind instead of capturing it.
                    ll_item_right_1.setTag(upChoose.getCheckboxList().get(0));
                    // "Y" shows the chosen icon; any other flag, null included, shows the unchosen
                    // icon.
                    if ("Y".equals(upChoose.getCheckboxList().get(0).getFlag())) {
                        iv_up_choose_1_right.setImageResource(R.drawable.icon_goods_choose);
                    } else {
                        iv_up_choose_1_right.setImageResource(R.drawable.icon_goods_u_c);
                    }
                } else {
                    ll_item_right_1.setVisibility(View.GONE);
                }

                if (upChoose.getCheckboxList().size() > 1) {
                    ll_item_right_2.setVisibility(View.VISIBLE);
                    tv_up_choose_2_right.setText(upChoose.getCheckboxList().get(1).getTitle());
                    ll_item_right_2.setTag(upChoose.getCheckboxList().get(1));

                    if ("Y".equals(upChoose.getCheckboxList().get(1).getFlag())) {
                        iv_up_choose_2_right.setImageResource(R.drawable.icon_goods_choose);
                    } else {
                        iv_up_choose_2_right.setImageResource(R.drawable.icon_goods_u_c);
                    }
                } else {
                    ll_item_right_2.setVisibility(View.GONE);
                }
            } else {
                ll_item_right_1.setVisibility(View.GONE);
                ll_item_right_2.setVisibility(View.GONE);
            }

            // Listeners are set even for hidden rows. A GONE row receives no taps, so a tag is
            // only read from a row that was filled above.
            ll_item_right_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpChooseItemModel upChooseItemModel = (UpChooseItemModel) view.getTag();
                    turnUpOptions(context, upChooseItemModel.getId(), msg.getGno(), upChooseItemModel.getTitle(), msg);
                }
            });

            ll_item_right_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpChooseItemModel upChooseItemModel = (UpChooseItemModel) view.getTag();
                    turnUpOptions(context, upChooseItemModel.getId(), msg.getGno(), upChooseItemModel.getTitle(), msg);
                }
            });
        } else {
            // Mirrors the right-hand branch using the left-side views.
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);

            ChatFHeadUtil.setUserAvatar(context, loginUserModel, gp, msg, forbidden, adminIds, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, null);

            if (upChoose.getTitle() != null) {
                tv_up_title_left.setText(upChoose.getTitle());
            } else {
                tv_up_title_left.setText("");
            }

            if (upChoose.getCheckboxList() != null) {
                if (upChoose.getCheckboxList().size() > 0) {
                    ll_item_left_1.setVisibility(View.VISIBLE);
                    tv_up_choose_1_left.setText(upChoose.getCheckboxList().get(0).getTitle());
                    ll_item_left_1.setTag(upChoose.getCheckboxList().get(0));

                    if ("Y".equals(upChoose.getCheckboxList().get(0).getFlag())) {
                        iv_up_choose_1_left.setImageResource(R.drawable.icon_goods_choose);
                    } else {
                        iv_up_choose_1_left.setImageResource(R.drawable.icon_goods_u_c);
                    }
                } else {
                    ll_item_left_1.setVisibility(View.GONE);
                }

                if (upChoose.getCheckboxList().size() > 1) {
                    ll_item_left_2.setVisibility(View.VISIBLE);
                    tv_up_choose_2_left.setText(upChoose.getCheckboxList().get(1).getTitle());
                    ll_item_left_2.setTag(upChoose.getCheckboxList().get(1));

                    if ("Y".equals(upChoose.getCheckboxList().get(1).getFlag())) {
                        iv_up_choose_2_left.setImageResource(R.drawable.icon_goods_choose);
                    } else {
                        iv_up_choose_2_left.setImageResource(R.drawable.icon_goods_u_c);
                    }

                } else {
                    ll_item_left_2.setVisibility(View.GONE);
                }
            } else {
                ll_item_left_1.setVisibility(View.GONE);
                ll_item_left_2.setVisibility(View.GONE);
            }

            ll_item_left_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpChooseItemModel upChooseItemModel = (UpChooseItemModel) view.getTag();
                    turnUpOptions(context, upChooseItemModel.getId(), msg.getGno(), upChooseItemModel.getTitle(), msg);
                }
            });

            ll_item_left_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpChooseItemModel upChooseItemModel = (UpChooseItemModel) view.getTag();
                    turnUpOptions(context, upChooseItemModel.getId(), msg.getGno(), upChooseItemModel.getTitle(), msg);
                }
            });
        }
    }

    /**
     * Re-parses msg's current payload instead of using the bind-time model, so an option flagged
     * by an earlier successful tap is seen even before the row is rebound. The checkbox list is
     * taken to be non-null here; the option rows are shown only when it was non-null at bind time.
     */
    private void turnUpOptions(Context context, String id, String no, String title, MsgModel msg) {

        UpChooseModel upChooseModel = UpChooseModel.fromJson(msg.getMsg());

        boolean isClick = false;
        // Only one choice per message is sent: if any option already has flag Y, the tap does
        // nothing. For example, with options A flagged N and B flagged Y, a tap on A returns here
        // and sends no request.
        for (int i = 0; i < upChooseModel.getCheckboxList().size(); i++) {
            UpChooseItemModel upChooseItemModel = upChooseModel.getCheckboxList().get(i);
            if ("Y".equals(upChooseItemModel.getFlag())) {
                isClick = true;
                break;
            }
        }

        if (isClick) {
            return;
        }

        // id and title come from the tapped row's tag, and no comes from msg.getGno().
        ViewHolderUtils.turnUpOptions(context, id, no, msg.getGmid(), msg.getMid(), title, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                // Flags only the first option whose id equals the tapped id; each option id must
                // be non-null for the equals call.
                for (int i = 0; i < upChooseModel.getCheckboxList().size(); i++) {
                    UpChooseItemModel upChooseItemModel = upChooseModel.getCheckboxList().get(i);
                    if (upChooseItemModel.getId().equals(id)) {
                        upChooseItemModel.setFlag("Y");
                        break;
                    }
                }

                // The updated model is serialized back into the same MsgModel the row was bound
                // with, so the next bind shows the new flag. Nothing here writes it to the
                // database.
                String json = UpChooseModel.toJson(upChooseModel);
                msg.setMsg(json);

                // The local broadcast carries only the message's mid under the extra "mid" and
                // stays within this app's process.
                Intent intent = new Intent("ACTION_REFRESH_UP_ITEM");
                intent.putExtra("mid", msg.getMid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String code, String error) {

            }
        });

    }

}
