/*
 * Renders one news-style chat message, made of a title, an optional body, a picture and a read
 * marker, inside a RecyclerView row that has a left and a right layout. fillData decides whether
 * to show the date header and paints the row background from the stored system setting, then hands
 * off to showMsg. showMsg parses the message text as a NewsModel and asks ViewHolderUtils which
 * side the message belongs on. It then hides the other side and fills the visible side's avatar,
 * text, image and listeners. Both sides' click listeners share the isClicking flag, which
 * cancelClick clears one second later, so repeated taps open only one web page.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.NewsModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.Date;
import java.util.List;

public class NewsMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    @BindView(R.id.tv_date)
    TextView tv_date;

//    左侧
    @BindView(R.id.ll_msg_left)
    LinearLayout ll_msg_left;
    @BindView(R.id.iv_head_left_offical)
    RoundAngleFImageView iv_head_left;
    @BindView(R.id.tv_name_left)
    TextView tv_name_left;
    @BindView(R.id.tv_d_iden_left)
    TextView tv_d_iden_left;

    @BindView(R.id.ll_item_left)
    LinearLayout ll_item_left;
    @BindView(R.id.iv_left_image)
    ImageView iv_left_image;
    @BindView(R.id.tv_left_title)
    TextView tv_left_title;
    @BindView(R.id.tv_left_cont)
    TextView tv_left_cont;

    @BindView(R.id.iv_tag_img_left)
    ImageView iv_tag_img_left;
    @BindView(R.id.tv_url_left)
    TextView tv_url_left;

//    右侧
    @BindView(R.id.ll_msg_right)
    LinearLayout ll_msg_right;
    @BindView(R.id.iv_head_right_offical)
    RoundAngleFImageView iv_head_right_f;
    @BindView(R.id.tv_name_right)
    TextView tv_name_right;
    @BindView(R.id.tv_d_iden_right)
    TextView tv_d_iden_right;

    @BindView(R.id.ll_item_right)
    LinearLayout ll_item_right;
    @BindView(R.id.iv_right_image)
    ImageView iv_right_image;
    @BindView(R.id.tv_right_title)
    TextView tv_right_title;
    @BindView(R.id.tv_right_cont)
    TextView tv_right_cont;

    @BindView(R.id.iv_tag_img_right)
    ImageView iv_tag_img_right;
    @BindView(R.id.tv_url_right)
    TextView tv_url_right;

    /**
     * Shared by the left and right click listeners of this holder. It is set when a tap opens the
     * web page and reset by cancelClick, so taps inside that window are dropped.
     */
    public boolean isClicking;


    public NewsMessageView(View v){
        super(v);
        ButterKnife.bind(this,v);
    }
    @Override
    public void fillData(Context context, LoginUserModel loginUser, MsgModel msg, GroupModel group, List<String> admin, ForbiddenModel model, Integer position, long lastGlts) {

        boolean showMessageTime = LoginUtils.showMessageTime(context, group, loginUser);
        if(showMessageTime){
            // The message is stored as the tag so code holding only the date view can recover it.
            tv_date.setTag(msg);
            // A header appears only for a positive timestamp whose glts differs from the caller's
            // lastGlts, or when lastGlts is -1. Example: a row given lastGlts -1 shows its date,
            // while a row whose glts equals the lastGlts passed in hides it.
            if(msg.getLts()>0 && (lastGlts!=msg.getGlts() || lastGlts==-1)){
                tv_date.setVisibility(View.VISIBLE);
                // Same-day messages use sdf_HHMM; older ones use sdf_YYYYMMDD_HHSS.
                if(DateUtil.isToday(msg.getLts())){
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                }else{
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(),FormatUitl.sdf_YYYYMMDD_HHSS));
                }

            }else{
                tv_date.setVisibility(View.GONE);
            }
        }else{
            // Hidden whenever the time setting is off, whatever the timestamps.
            tv_date.setVisibility(View.GONE);
        }



        // The background is re-read from the database on every bind, so a changed setting applies
        // as rows are rebound. Color.parseColor throws IllegalArgumentException if the stored
        // string is not a colour it understands.
        SysSettingModel sysSetting = SysSettingDao.getSysSetting(AppConfig.getDb());
        if(sysSetting!=null && !Tool.isEmpty(sysSetting.getMsgPageBackgroundColor())){
            String msgPageBackgroundColor = sysSetting.getMsgPageBackgroundColor();
            GradientDrawable gb = new GradientDrawable();
            gb.setColor(Color.parseColor(msgPageBackgroundColor));
            ll_main.setBackground(gb);
        }else{
            // Falls back to the color_msg_bg resource when there is no setting or its colour
            // string is empty.
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }

        // showMsg runs last, after the date header and background are set.
        showMsg(context, loginUser, msg,group,admin,model,position,lastGlts);
    }

    @Override
    public void showMsg(Context context, LoginUserModel loginUser ,MsgModel msg, GroupModel gp, List<String>admin, ForbiddenModel model, Integer position, long lastGlts) {
        // Empty message text returns before any view is touched, so a recycled holder keeps
        // whatever it showed for its previous message.
        if(StringUtils.isEmpty(msg.getMsg()))return;
        NewsModel nm = NewsModel.fromJson(msg.getMsg());
        // The side is decided from the group, admin list, forbidden model and the current user's
        // openId read from the database. Hiding the other container ensures only one side is
        // visible.
        boolean right = ViewHolderUtils.msgIsRight(gp, admin, msg, LoginDao.getOpenId(AppConfig.getDb()), model);
        if(right){
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.VISIBLE);

            ChatFHeadUtil.setUserAvatar(context,loginUser,gp,msg,model,admin,"right",
                    iv_head_right_f,tv_d_iden_right,tv_name_right,null);

            // The title is set when non-null and cleared otherwise.
            if(nm.getTitle()!=null){
                tv_right_title.setText(nm.getTitle());
            }else{
                tv_right_title.setText("");
            }
            // Empty content hides the body view rather than blanking it, so the card shrinks to
            // title and picture.
            if(!StringUtils.isEmpty(nm.getContent())){
                tv_right_cont.setText(nm.getContent());
                tv_right_cont.setVisibility(View.VISIBLE);
            }else{
                tv_right_cont.setVisibility(View.GONE);
            }
            // With a picture URL, Glide shows icon_empty_w until the load finishes. Without one,
            // clear cancels any earlier request on this recycled ImageView so it cannot later
            // overwrite the placeholder set here.
            if(nm.getPic()!=null){
                Glide.with(context)
                        .load(nm.getPic())
                        .dontAnimate()
                .placeholder(R.drawable.icon_empty_w)
                        .into(iv_right_image);
            }else{
                Glide.with(context).clear(iv_right_image);
                iv_right_image.setImageResource(R.drawable.icon_empty_w);
            }

            // The tag lets other code get the message back from the card view.
            ll_item_right.setTag(msg);
            ll_item_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing when the news has no URL. Otherwise the flag blocks taps for
                    // one second: a second tap 300 ms after the first is dropped, and one at 1200
                    // ms opens the page again. WebAct receives both the URL and the whole message.
                    if(nm!=null && nm.getUrl()!=null){
                        if(isClicking)return;
                        isClicking = true;
                        cancelClick();
                        Intent intent = new Intent(context, WebAct.class);
                        intent.putExtra("url",nm.getUrl());
                        intent.putExtra("msg",msg);
                        context.startActivity(intent);
                    }
                }
            });

            // Returning true consumes the long press after the message menu is shown.
            ll_item_right.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The login user is read fresh from the database here instead of using the
                    // loginUser passed to showMsg.
                    LoginUserModel loginUserInfo = UserDao.getLoginUserInfo(AppConfig.getDb());
                    ViewHolderUtils.showMoreDialog(context,msg,loginUserInfo,gp,model,position,admin,
                            null,null,null);
                    return true;
                }
            });

            // Inside a ChatAct whose gpTp is set, the message always shows as read. Elsewhere the
            // stored isRead flag decides, and only the exact value "Y" counts as read.
            boolean readed = false;
            if(context instanceof ChatAct){
                if(((ChatAct) context).gpTp!=null){
                    readed = true;
                }
            }
            // The unread branch hides the tag image and uses color_ff0000; the read branch shows
            // the image and uses color_19A035.
            if (!"Y".equals(msg.getIsRead()) && !readed) {
                iv_tag_img_right.setVisibility(View.GONE);
                tv_url_right.setText("未读");
                tv_url_right.setTextColor(context.getResources().getColor(R.color.color_ff0000));
            } else {
                iv_tag_img_right.setVisibility(View.VISIBLE);
                tv_url_right.setText("已读");
                tv_url_right.setTextColor(context.getResources().getColor(R.color.color_19A035));
            }

        }else{
            // Mirrors the right branch with the left-hand views, so a change to one side normally
            // needs the same change on the other.
            ll_msg_left.setVisibility(View.VISIBLE);
            ll_msg_right.setVisibility(View.GONE);

            ChatFHeadUtil.setUserAvatar(context,loginUser,gp,msg,model,admin,"left",
                    iv_head_left,tv_d_iden_left,tv_name_left,null);

            // The title is blanked rather than left stale when the news has none.
            if(nm.getTitle()!=null){
                tv_left_title.setText(nm.getTitle());
            }else{
                tv_left_title.setText("");
            }
            if(!StringUtils.isEmpty(nm.getContent())){
                tv_left_cont.setText(nm.getContent());
                tv_left_cont.setVisibility(View.VISIBLE);
            }else{
                tv_left_cont.setVisibility(View.GONE);
            }
            // Follows the same Glide rule as the right side: load with the placeholder, or clear
            // the request and set the placeholder directly.
            if(nm.getPic()!=null){
                Glide.with(context)
                        .load(nm.getPic())
                        .dontAnimate()
                        .placeholder(R.drawable.icon_empty_w)

                        .into(iv_left_image);
            }else{
                Glide.with(context).clear(iv_left_image);
                iv_left_image.setImageResource(R.drawable.icon_empty_w);
            }
            ll_item_left.setTag(msg);
            // Shares isClicking with the right card's listener, so a tap on either side blocks
            // both for a second.
            ll_item_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("new click","="+nm.getUrl());
                    if(nm!=null && nm.getUrl()!=null){
                        if(isClicking)return;
                        isClicking = true;
                        cancelClick();
                        Intent intent = new Intent(context, WebAct.class);
                        intent.putExtra("url",nm.getUrl());
                        intent.putExtra("msg",msg);
                        context.startActivity(intent);
                    }
                }
            });
            // Shows the same menu as the right side, and returning true stops the click listener
            // from also firing on release.
            ll_item_left.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    LoginUserModel loginUserInfo = UserDao.getLoginUserInfo(AppConfig.getDb());
                    ViewHolderUtils.showMoreDialog(context,msg,loginUserInfo,gp,model,position,admin,
                            null,null,null);
                    return true;
                }
            });

            // Uses the same read rule as the right side.
            boolean readed = false;
            if(context instanceof ChatAct){
                if(((ChatAct) context).gpTp!=null){
                    readed = true;
                }
            }
            if (!"Y".equals(msg.getIsRead()) && !readed) {
                iv_tag_img_left.setVisibility(View.GONE);
                tv_url_left.setText("未读");
                tv_url_left.setTextColor(context.getResources().getColor(R.color.color_ff0000));

            } else {
                iv_tag_img_left.setVisibility(View.VISIBLE);
                tv_url_left.setText("已读");
                tv_url_left.setTextColor(context.getResources().getColor(R.color.color_19A035));
            }
        }
    }
    /**
     * The no-argument Handler posts to the calling thread's Looper; from onClick that is the main
     * thread, so the flag only changes there. The 1000 ms delay is the length of the tap block.
     */
    public void cancelClick(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        },1000);

    }
}
