/*
 * Binds one chat text message into a RecyclerView row, using either a right-hand or a left-hand
 * bubble layout. fillData decides whether to show the timestamp and paints the row background from
 * stored system settings, then always calls showMsg. showMsg parses the message body, picks the
 * side, and sets the avatar, the text and the bubble background, plus a send-status icon on the
 * right side. setupText renders the text with highlighted links and keywords, whose taps go to
 * GetUrlInter, and wires plain taps to open a full-text viewer. GetUrlInter and cancelClick share
 * the isClicking field so that taps within one second of an accepted tap are dropped.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.func.MsgConViewAct;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.TextUrlUtil;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.TextModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds both bubble layouts of one row. A bind that parses its message shows one side and hides
 * the other.
 */
public class TextMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    public TextView tv_date;   //显示时间
    LinearLayout ll_main;
    public LinearLayout ll_left_msg;
    public TextView tv_left_text;
    public TextView tv_name_left;   //名字
    public RoundAngleFImageView iv_head_left_f;

    public LinearLayout ll_right_msg;
    public TextView tv_right_text;
    public TextView tv_name_right;   //名字
    public RoundAngleFImageView iv_head_right_f;
    /**
     * Send-status icon, used only on the right side and only for messages that carry a tmpid.
     */
    public ImageView iv_right_text_status_id;
    //身份
    public TextView tv_d_iden_right, tv_d_iden_left;
    /**
     * Tapping either of these opens the same full-text viewer as tapping the message text.
     */
    public TextView tv_show_all_right, tv_show_all_left;

    public LinearLayout ll_text_right,ll_text_left;
    /**
     * Shown only for the logged-in user's own messages whose image path matches one of two name
     * fragments.
     */
    public FrameLayout fl_head_tip;

    /**
     * Looks up every child view once, so later binds of a recycled row never search the view tree
     * again.
     */
    public TextMessageView(View itemView) {
        super(itemView);
        ll_main = itemView.findViewById(R.id.ll_main);

        tv_date = itemView.findViewById(R.id.tv_date);

        ll_left_msg = itemView.findViewById(R.id.ll_left_msg);
        ll_right_msg = itemView.findViewById(R.id.ll_right_msg);

        tv_left_text = itemView.findViewById(R.id.tv_left_text);
        tv_right_text = itemView.findViewById(R.id.tv_right_text);
        tv_name_left = itemView.findViewById(R.id.tv_name_left);
        tv_name_right = itemView.findViewById(R.id.tv_name_right);

        iv_head_left_f = itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = itemView.findViewById(R.id.iv_head_right_offical);
        iv_right_text_status_id = itemView.findViewById(R.id.iv_right_text_status_id);
        tv_d_iden_right = itemView.findViewById(R.id.tv_d_iden_right);
        tv_d_iden_left = itemView.findViewById(R.id.tv_d_iden_left);

        tv_show_all_right = itemView.findViewById(R.id.tv_show_all_right);
        tv_show_all_left = itemView.findViewById(R.id.tv_show_all_left);

        ll_text_right=itemView.findViewById(R.id.ll_text_right);
        ll_text_left=itemView.findViewById(R.id.ll_text_left);
        fl_head_tip=itemView.findViewById(R.id.fl_head_tip);
    }
    /**
     * The date row shows only when showMessageTime allows it, lts is positive, and either lastLts
     * is -1 or lastLts differs from the message's glts. For example, with lts=5000 and glts=5000,
     * lastLts=5000 hides the date, while lastLts=4000 or lastLts=-1 shows it.
     */
    @Override
    public void fillData(Context context, LoginUserModel loginUserModel, MsgModel msgModel, GroupModel groupModel, List<String> adminList, ForbiddenModel forbiddenModel, Integer position,long lastLts) {
        if(LoginUtils.showMessageTime(context, groupModel, loginUserModel)){
            // The message is stored as the tag before the visibility check, so the tag is set even
            // when the date stays hidden.
            tv_date.setTag(msgModel);
            if(msgModel.getLts()>0&&(lastLts!=msgModel.getGlts()||lastLts==-1)){
                tv_date.setVisibility(View.VISIBLE);
                // Today's messages use the short formatter. Any other day uses the date-plus-time
                // pattern.
                if (DateUtil.isToday(msgModel.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msgModel.getLts())));
                }else{
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msgModel.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            }else{
                tv_date.setVisibility(View.GONE);
            }
        }else{
            tv_date.setVisibility(View.GONE);
        }
        //获取背景色
        SysSettingModel settingModel= SysSettingDao.getSysSetting(AppConfig.getDb());
        if(settingModel!=null&&!Tool.isEmpty(settingModel.getMsgPageBackgroundColor())) {
            String color = settingModel.getMsgPageBackgroundColor();
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setColor(Color.parseColor(color));
            ll_main.setBackground(myGrad);
        }else{
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }
        showMsg(context, loginUserModel, msgModel, groupModel,adminList,forbiddenModel,position,lastLts);
    }

    /**
     * If the body does not parse, the method returns before touching any view. A recycled row then
     * keeps the side, text and icons from its previous bind.
     */
    @Override
    public void showMsg(Context context, LoginUserModel loginUserModel, MsgModel msgModel, GroupModel groupModel, List<String> adminList, ForbiddenModel forbiddenModel, Integer position,long lastLts) {
        TextModel model = TextModel.fromJson(msgModel.getMsg());
        if (model == null) {
            return;
        }
        // A missing or empty text becomes "", which makes setupText hide both text views.
        final String content = model != null && !TextUtils.isEmpty(model.getText()) ? model.getText() : "";

        // openId is read once here and passed to setupBg, which compares it with the sender to
        // pick the default bubble drawable.
        final String openId = LoginDao.getOpenId(AppConfig.getDb());
        // ViewHolderUtils.msgIsRight decides the side from the group, the admin list, the sender,
        // the current openId and the forbidden state.
        if (ViewHolderUtils.msgIsRight(groupModel, adminList, msgModel, openId,forbiddenModel)) {
            ChatFHeadUtil.setUserAvatar(context, loginUserModel, groupModel, msgModel, forbiddenModel, adminList, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, null);
            // The avatar tip can appear only when the sender is the logged-in user. Messages from
            // anyone else always hide it.
            if(LoginDao.getOpenId(AppConfig.getDb()).equals(msgModel.getOid())){
                if(msgModel.getImg()!=null&&(msgModel.getImg().contains("head_boy_30")||msgModel.getImg().contains("default_hd_intercom"))){
                    fl_head_tip.setVisibility(View.VISIBLE);
                    fl_head_tip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }else{
                    fl_head_tip.setVisibility(View.GONE);
                }
            }else{
                fl_head_tip.setVisibility(View.GONE);
            }
            setupText(context, model, content, msgModel, tv_right_text, tv_show_all_right,loginUserModel,forbiddenModel,position,adminList,groupModel);
            setupBg(ll_text_right, groupModel, adminList, msgModel, openId, true);
            // With no tmpid the status icon is hidden. Otherwise it is shown, and its look depends
            // on isCommitting.
            if (StringUtils.isEmpty(msgModel.getTmpid())) {
                iv_right_text_status_id.setVisibility(View.GONE);
            } else {
                iv_right_text_status_id.setVisibility(View.VISIBLE);
                //发送中
                if (msgModel.getIsCommitting() != null && "Y".equals(msgModel.getIsCommitting())) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.tip);
                    anim.setInterpolator(new LinearInterpolator());
                    iv_right_text_status_id.setImageResource(R.drawable.sy_minus);
                    iv_right_text_status_id.setAnimation(anim);
                } else if (msgModel.getIsCommitting() != null && "N".equals(msgModel.getIsCommitting())) {
                    iv_right_text_status_id.setAnimation(null);
                    iv_right_text_status_id.setImageResource(R.drawable.sy_exception);

                    iv_right_text_status_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A tap puts the icon back into the in-progress image and animation.
                            // The dialog appears only if the message body no longer parses.
                            Animation anim = AnimationUtils.loadAnimation(context, R.anim.tip);
                            anim.setInterpolator(new LinearInterpolator());
                            iv_right_text_status_id.setImageResource(R.drawable.sy_minus);
                            iv_right_text_status_id.setAnimation(anim);
                            if (TextModel.fromJson(msgModel.getMsg()) == null) {
                                    //发送失败
                                    DialogUtils.showMessage(context,"\u53d1\u9001\u5931\u8d25");
                            }
                        }
                    });
                }
            }
            // Both visibilities are set on every parsed bind, because the row may be recycled from
            // a message on the other side.
            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);
        } else {
            // The left side has no status icon or avatar tip, so those views keep whatever state
            // they already had.
            ChatFHeadUtil.setUserAvatar(context, loginUserModel, groupModel, msgModel, forbiddenModel, adminList, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, null);
            setupText(context, model, content, msgModel, tv_left_text, tv_show_all_left,loginUserModel,forbiddenModel,position,adminList,groupModel);
            setupBg(ll_text_left, groupModel, adminList, msgModel, openId, false);
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置背景
     * @param groupModel
     * @param adminList
     * @param msgModel
     * @param openId
     * @param isRight
     */
    private void setupBg(LinearLayout ll_text, GroupModel groupModel, List<String> adminList, MsgModel msgModel, String openId, boolean isRight) {
        String loginOpenId= LoginDao.getOpenId(AppConfig.getDb());
        Boolean isSelect=false,isRead=false;
        // Only the group owner's check excludes the current user directly. The admin branch
        // repeats that exclusion, so the user's own bubble is never outlined.
        if ("25".equals(groupModel.getTp())) {
            if(msgModel.getOid().equals(groupModel.getOid())&&!msgModel.getOid().equals(loginOpenId)){ //群主的消息
                isSelect=true;
            }else{
                if (adminList != null && adminList.contains(msgModel.getOid())) {
                    if(!msgModel.getOid().equals(loginOpenId)) {
                        isSelect=true;
                    }
                }
            }
        }
        SysSettingModel sysSettingModel= SysSettingDao.getSysSetting(AppConfig.getDb());
        // Both colors must be present for the custom bubble. If only one is set, the drawable
        // backgrounds are still used.
        if(sysSettingModel==null||Tool.isEmpty(sysSettingModel.getMeMsgColor())||Tool.isEmpty(sysSettingModel.getHeMsgColor())) {
            if (msgModel != null && msgModel.getOid() != null && msgModel.getOid().equals(openId)) {
                ll_text.setBackgroundResource(R.drawable.img_chat_msgs_bg_r);
            } else {
                ll_text.setBackgroundResource(R.drawable.img_chat_msgs_bg);
            }
        }else{

            String meColor=sysSettingModel.getMeMsgColor();
            String heColor=sysSettingModel.getHeMsgColor();
            int strokeWidth=4; // 边框宽度

            // The stroke color is fixed rather than read from the settings, so every outlined
            // bubble shares it whatever the fill color.
            int strokeColor = Color.parseColor("#78C7F0");
            if(isRight){
                GradientDrawable myGrad = new GradientDrawable();
                // The corner radius and stroke width are raw pixels, not density-scaled, so they
                // look smaller on dense screens.
                myGrad.setCornerRadius(15);
                myGrad.setColor(Color.parseColor(meColor));
                if(isSelect){
                    myGrad.setStroke(strokeWidth, strokeColor);
                }else{
                    // A zero-width stroke draws no outline. This clears any outline left on a
                    // recycled row.
                    myGrad.setStroke(0, Color.parseColor(meColor));
                }

                ll_text.setBackground(myGrad);
            }else{
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setCornerRadius(15);
                myGrad.setColor(Color.parseColor(heColor));
                if(isSelect){
                    myGrad.setStroke(strokeWidth, strokeColor);
                }else{
                    myGrad.setStroke(0, Color.parseColor(heColor));
                }
                ll_text.setBackground(myGrad);
            }
        }
    }

    /**
     * Shared by GetUrlInter and cancelClick. It stays true for about one second after an accepted
     * link or keyword tap.
     */
    public boolean isClicking;

    /**
     * 填充文本内容
     *
     * @param model
     * @param content
     * @param msgModel
     * @param text
     * @param text_all
     */
    private void setupText(Context context, TextModel model, String content, MsgModel msgModel, TextView text, TextView text_all, LoginUserModel loginUserModel, ForbiddenModel forbiddenModel, int position, List<String> adminLists, GroupModel groupModel) {
        if (!StringUtils.isEmpty(content)) {
            final List<String> sources = new ArrayList<>();
            if (model.getKeywords() != null && model.getKeywords().size() > 0) {
                // The keyword list is copied so that dealContent receives its own list instead of
                // the model's.
                sources.addAll(model.getKeywords());
            }
            TextUrlUtil.dealContent(new SpannableString(content), text, R.color.color_3f7ecc, sources, new GetUrlInter(context));

            text.setVisibility(View.VISIBLE);
            text.setTag(content);

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ValUtils.isShowTextContent is static, so it is shared by every row. This
                    // code only sets it to true, so taps return early for as long as it stays
                    // true.
                    if(ValUtils.isShowTextContent==true){
                        return;
                    }
                    ValUtils.isShowTextContent=true;

                    Intent intent = new Intent(context, MsgConViewAct.class);
                    // The viewer receives the unformatted content from the tag, not the
                    // highlighted spans.
                    intent.putExtra("txt", v.getTag().toString());

                    context.startActivity(intent);
                }
            });

            text_all.setTag(content);
            text_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ValUtils.isShowTextContent==true){
                        return;
                    }
                    ValUtils.isShowTextContent=true;

                    Intent intent = new Intent(context, MsgConViewAct.class);
                    intent.putExtra("txt", v.getTag().toString());

                    context.startActivity(intent);


                }
            });
        } else {
            // When the content is non-empty, text_all's visibility is not changed here. It keeps
            // whatever the layout or an earlier bind set.
            text.setVisibility(View.GONE);
            text_all.setVisibility(View.GONE);
        }
        //长按事件
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ViewHolderUtils.showMoreDialog(context, msgModel, loginUserModel, groupModel, forbiddenModel, position, adminLists, null, ((TextView) v).getText().toString(), null);
                // Returning true consumes the long press, so the release does not also deliver
                // the click listener above.
                return true;
            }
        });
    }
    /**
     * Receives tapped span values from TextUrlUtil. A marker substring in the value picks the
     * action, and String.replace strips every copy of that marker to get the payload. For example,
     * "fixphone111" followed by "12345" dials 12345.
     */
    class GetUrlInter implements TextUrlUtil.OnClickString {
        private final Context context;

        GetUrlInter(Context context) {
            this.context = context;
        }

        @Override
        public void OnClick(final String val) {
            // Taps within the one-second window are dropped.
            if (isClicking) return;
            isClicking=true;
            // The reset is scheduled before the branches run, so it happens whichever branch
            // matches, even if none does.
            cancelClick();
            Log.e("keyword", "val = " + val);
            // The checks run in order and the first match wins. A value containing both "link111"
            // and "fixphone111" opens the web page.
            if (val.contains("subject111")) {
                String orderId = val.replace("subject111", "");
            } else if (val.contains("link111")) {
                String url = val.replace("link111", "");
                // Both link markers open WebAct the same way, with the share action hidden through
                // the "hideShare" extra.
                Intent intent = new Intent(context, WebAct.class);
                intent.putExtra("url", url);
                intent.putExtra("hideShare", "Y");
                context.startActivity(intent);
            } else if (val.contains("link112")) {
                String url = val.replace("link112", "");
                Intent intent = new Intent(context, WebAct.class);
                intent.putExtra("url", url);
                intent.putExtra("hideShare", "Y");
                context.startActivity(intent);
            } else if (val.contains("fixphone111")) {
                String phone = val.replace("fixphone111", "");
                // ACTION_DIAL only fills in the dialer and needs no call permission. The user
                // still has to place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + phone));//This action opens the Dialer.
                context.startActivity(dialIntent);
            } else if (val.contains("fixphone112")) {
                String phone = val.replace("fixphone112", "");
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + phone));//This action opens the Dialer.
                context.startActivity(dialIntent);
            } else if (val.contains("keyword111")) {
                Log.e("keyword", "val = " + val);
                String ps = val.replace("keyword111", "");
                // The broadcast carries only the action name, with no extras. Only receivers
                // registered through LocalBroadcastManager in this process get it.
                Intent intent = new Intent("ACTION_KEY_WORD");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
        }
    }
    /**
     * new Handler() binds to the calling thread's Looper and throws on a thread without one. Here
     * it is called from tap callbacks, so the reset runs on that same thread. Each call posts its
     * own runnable and never cancels earlier ones.
     */
    public void cancelClick(){
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        };

        handler.postDelayed(runnable, 1000);
    }

}
