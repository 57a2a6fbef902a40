/*
 * Renders a chat message whose type has no dedicated view as a fixed placeholder bubble on the
 * left or right side. fillData first sets the timestamp row and the page background, then always
 * hands off to showMsg. showMsg picks the side, fills the avatar, and attaches click handlers to
 * the placeholder image. A tap opens a fixed web page, and a long press opens the shared
 * message-options dialog.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.Date;
import java.util.List;

/*默认type消息*/
public class UnKonwMsgTypeView  extends RecyclerView.ViewHolder implements CommonViewFill {

    /**
     * iv_head_left and iv_head_left_f are looked up with the same id, so they hold the same view;
     * the right pair works the same way. showMsg only uses the _f fields.
     */
    public RoundAngleFImageView iv_head_left,iv_head_right,iv_head_left_f,iv_head_right_f;
    LinearLayout ll_main;
    public LinearLayout ll_msg_left,ll_msg_right;
    private LinearLayout ll_tags;
    public TextView tv_name_left,tv_name_right,tv_date;
    public ImageView sv_left,sv_right;
    /**
     * All lookups run once per holder; later binds of recycled rows reuse these references.
     */
    public UnKonwMsgTypeView(View view){
        super(view);
        ll_main = view.findViewById(R.id.ll_main);
        iv_head_left = (RoundAngleFImageView)view.findViewById(R.id.iv_head_left_offical);
        iv_head_right = (RoundAngleFImageView)view.findViewById(R.id.iv_head_right_offical);
        tv_date = view.findViewById(R.id.tv_date);
        tv_name_left = view.findViewById(R.id.tv_name_left);
        ll_msg_left = view.findViewById(R.id.ll_msg_left);
        sv_left = view.findViewById(R.id.sv_left);

        tv_name_right = view.findViewById(R.id.tv_name_right);
        ll_msg_right = view.findViewById(R.id.ll_msg_right);
        sv_right = view.findViewById(R.id.sv_right);
        ll_tags = view.findViewById(R.id.ll_tags);
        iv_head_left_f= view.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f= view.findViewById(R.id.iv_head_right_offical);
    }


    @Override
    public void fillData(final Context context, final LoginUserModel loginUserModel,final MsgModel msg, final GroupModel gp, final List<String> admins, final ForbiddenModel forbiddenModel, final Integer position, long msgTime) {
        // The message is stored as the tag on tv_date on every bind, whether or not the date is
        // shown, so other code reading the tag sees the current message.
        tv_date.setTag(msg);
        // The timestamp is shown whenever this setting allows it, even when the previous row shows
        // the same time.
        if (LoginUtils.showMessageTime(context,gp,loginUserModel)){
            tv_date.setVisibility(View.VISIBLE);
            // Messages from today show only HH:mm; older ones use the longer date pattern. Both
            // use the same lts value.
            if(DateUtil.isToday(msg.getLts())){
                tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
            }else{
                tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
            }
        }else {
            tv_date.setVisibility(View.GONE);
        }

        // A configured background colour string is parsed with Color.parseColor, which throws
        // IllegalArgumentException if the string cannot be parsed. A null setting or an empty
        // colour falls back to the colour resource.
        SysSettingModel setting = SysSettingDao.getSysSetting(AppConfig.getDb());
        if(setting != null && !Tool.isEmpty(setting.getMsgPageBackgroundColor())){
            String color = setting.getMsgPageBackgroundColor();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(color));
            ll_main.setBackground(gradientDrawable);
        }else {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }
        showMsg(context, loginUserModel, msg, gp, admins,forbiddenModel,position, msgTime);
    }

    @Override
    public void showMsg(final Context context, LoginUserModel loginUserModel, final MsgModel msg, GroupModel gp, List<String> admins,ForbiddenModel forbiddenModel,final Integer position, long msgTime) {
        // True selects the right-hand layout and false the left. Exactly one of the two containers
        // is made visible below.
        boolean isR = ViewHolderUtils.msgIsRight(gp, admins, msg, LoginDao.getOpenId(AppConfig.getDb()), forbiddenModel);
        if(isR){
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.VISIBLE);
            // setUserAvatar may also write the name view, and the next two lines then clear and
            // hide it, so this placeholder never shows a name on the right.
            ChatFHeadUtil.setUserAvatar(context,loginUserModel,gp,msg,forbiddenModel,admins,"right",iv_head_right_f,null,tv_name_right,null);
            tv_name_right.setText("");
            tv_name_right.setVisibility(View.GONE);
            // Listeners are replaced on every bind because the holder is recycled, and each
            // closure captures the current msg and position.
            sv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // ACTION_VIEW with CATEGORY_BROWSABLE on a web address is resolved by a
                        // browser. The tap does not depend on the message content.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://app.example:1580/down_app.html"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        context.startActivity(intent);
                }
            });
            // Returning true consumes the long press, so the click listener does not also fire.
            sv_right.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context,msg,loginUserModel,gp,forbiddenModel,position,admins,null,null,null);
                    return true;
                }
            });

        }else{
            ll_msg_left.setVisibility(View.VISIBLE);
            ll_msg_right.setVisibility(View.GONE);
            // On the left the name is cleared but its visibility is left unchanged.
            ChatFHeadUtil.setUserAvatar(context,loginUserModel,gp,msg,forbiddenModel,admins,"left",iv_head_left_f,null,tv_name_left,null);
            tv_name_left.setText("");
            sv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a debug log of the message type separates this from the right-hand
                    // click.
                    Log.d("TAG","tp="+msg.getTp());
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://app.example:1580/down_app.html"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    context.startActivity(intent);
                }
            });
            sv_left.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context,msg,loginUserModel,gp,forbiddenModel,position,admins,null,null,null);
                    return true;
                }
            });

        }
    }

}
