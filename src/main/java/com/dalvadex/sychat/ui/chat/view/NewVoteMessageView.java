/*
 * Renders one vote message as a chat row inside a RecyclerView. fillData decides whether the date
 * label shows, paints the row background from the stored system setting, then hands off to
 * showMsg. showMsg asks ViewHolderUtils which side the message belongs on, fills that side and
 * hides the other. Each side parses the message body into a VoteModel, shows its title and
 * thumbnail, and opens the vote detail page in WebAct on tap. A long press opens the vote dialog
 * only when the group's getOid() equals the open id stored by LoginDao. Taps on both sides share
 * the isClicking flag, which cancelClick resets after one second.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.VoteModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.Date;
import java.util.List;

public class NewVoteMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.iv_head_left_offical)
    RoundAngleFImageView iv_head_left_f;
    @BindView(R.id.tv_name_left)
    TextView tv_name_left;
    @BindView(R.id.tv_d_iden_left)
    TextView tv_d_iden_left;
    @BindView(R.id.ll_msg_left)
    LinearLayout ll_msg_left;

    @BindView(R.id.iv_head_right_offical)
    RoundAngleFImageView iv_head_right_f;
    @BindView(R.id.tv_name_right)
    TextView tv_name_right;
    @BindView(R.id.tv_d_iden_right)
    TextView tv_d_iden_right;
    @BindView(R.id.ll_msg_right)
    LinearLayout ll_msg_right;

    @BindView(R.id.ll_con_l)
    LinearLayout ll_con_l;
    @BindView(R.id.tv_title_l)
    TextView tv_title_l;
    @BindView(R.id.iv_image_l)
    ImageView iv_image_l;
    @BindView(R.id.ll_con_r)
    LinearLayout ll_con_r;
    @BindView(R.id.tv_title_r)
    TextView tv_title_r;
    @BindView(R.id.iv_image_r)
    ImageView iv_image_r;

    /**
     * This flag is shared by both sides' tap listeners of this holder, and while it is true taps
     * are dropped. onClick raises it, and cancelClick lowers it later on the thread that ran
     * onClick.
     */
    public boolean isClicking;

    public NewVoteMessageView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
    /**
     * last_time is compared with msg.getGlts() to decide whether the date label shows, and -1
     * forces the label whenever getLts() is positive. Holders are reused, so every branch sets the
     * label's visibility explicitly.
     */
    @Override
    public void fillData(Context act, LoginUserModel user, MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbi, Integer position, long last_time) {
        if(LoginUtils.showMessageTime(act,gp,user)){
            // The message is attached as the label's tag only when times are enabled. On the other
            // branch the tag keeps whatever an earlier bind set.
            this.tv_date.setTag(msg);
            // Example: lts 1000 with last_time -1 shows the label. lts 1000 and glts 500 with
            // last_time 500 hides it. lts 0 hides it whatever last_time is.
            if (msg.getLts()>0&&(last_time!=msg.getGlts()||last_time==-1)) {
                this.tv_date.setVisibility(View.VISIBLE);
                // A timestamp from today uses the sdf_HHMM formatter; any other day goes through
                // getTimeToS_DateByLong with sdf_YYYYMMDD_HHSS.
                if(DateUtil.isToday(msg.getLts())){
                    this.tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                }else{
                    this.tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                this.tv_date.setVisibility(View.GONE);
            }
        }else{
            this.tv_date.setVisibility(View.GONE);
        }
        // The setting is read from the database on every bind. Color.parseColor throws
        // IllegalArgumentException for text outside its accepted forms, such as #RRGGBB.
        SysSettingModel setting = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (setting!=null&&!Tool.isEmpty(setting.getMsgPageBackgroundColor())) {
            String color = setting.getMsgPageBackgroundColor();
            // The color is applied through a new GradientDrawable on each bind, so no drawable
            // instance is shared between rows.
            GradientDrawable cc = new GradientDrawable();
            cc.setColor(Color.parseColor(color));

            ll_main.setBackground(cc);
        } else {
            // This resource color is used whenever the setting row is absent or its color string
            // is empty.
            ll_main.setBackgroundColor(act.getResources().getColor(R.color.color_msg_bg));
        }
        showMsg(act, user, msg, gp, admins, forbi, position, last_time);
    }

    @Override
    public void showMsg(Context act, LoginUserModel user, MsgModel msg, GroupModel gp, List<String> admins, ForbiddenModel forbi, Integer position, long last_time) {
        // The open id is fetched from the database here and passed down, while the long-press
        // handlers read it again at press time.
        String open_id = LoginDao.getOpenId(AppConfig.getDb());
        // msgIsRight decides the side from the group, admin list, message, open id and forbidden
        // state. Its result alone picks which half is filled.
        if (ViewHolderUtils.msgIsRight(gp, admins, msg, open_id, forbi)) {
            showRightMsg(act, open_id, msg, user, gp, admins, forbi, position);
        } else {
            showLeftMsg(act, open_id, msg, user, gp, admins, forbi, position);
        }
    }

    /**
     * Fills the left half. Both halves' visibility is set first because a recycled holder may last
     * have shown the other side. The avatar, identity and name views go to ChatFHeadUtil with the
     * side "left".
     */
    private void showLeftMsg(Context act, String open_id, final MsgModel msg, LoginUserModel user, final GroupModel gp, List<String> admins, ForbiddenModel forbi, Integer position) {
        ll_msg_left.setVisibility(View.VISIBLE);
        ll_msg_right.setVisibility(View.GONE);
        ChatFHeadUtil.setUserAvatar(act, user, gp, msg, forbi, admins, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, null);
        // With an empty body nothing below runs, so the title, image and listeners keep what the
        // previous bind left.
        if(!StringUtils.isEmpty(msg.getMsg())){
            // voteModel is final so the listeners below capture this bind's vote. Each new bind
            // replaces both listeners.
            final VoteModel voteModel = VoteModel.fromJson(msg.getMsg());
            // A null title becomes an empty string so a reused row does not keep the previous
            // vote's title.
            if(voteModel.getTitle()!=null){
                tv_title_l.setText(voteModel.getTitle());
            }else {
                tv_title_l.setText("");
            }

            // Glide loads the thumbnail URL that StringUtils derives from getImg() and shows
            // icon_empty until it arrives. dontAnimate skips the transition when rows are rebound.
            if(voteModel.getImg()!=null){
                Glide.with(act).load(StringUtils.getThumbBmpUrl(voteModel.getImg())).dontAnimate().placeholder(R.drawable.icon_empty).into(iv_image_l);
            }else {
                // Clearing the Glide request first stops a load started by an earlier bind from
                // landing in this view after the placeholder is set.
                Glide.with(act).clear(iv_image_l);
                iv_image_l.setImageDrawable(null);
                iv_image_l.setBackground(act.getResources().getDrawable(R.drawable.icon_empty));
            }

            ll_con_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isClicking){
                        return;
                    }
                    // The flag is raised before the activity starts, so a second tap within the
                    // same second returns early. cancelClick schedules the reset.
                    isClicking = true;
                    cancelClick();

                    Intent intent = new Intent(act, WebAct.class);
                    // Example: with getSSL returning a base B, vid 7 and gno 42 give B +
                    // "/mp_im/webGroup/v2/getVoteDetail?vid=7&gno=42". The values are concatenated
                    // as they are.
                    intent.putExtra("url", LoadChatDataUtils.getSSL(act)+"/mp_im/webGroup/v2/getVoteDetail?vid="+voteModel.getVid()
                            +"&gno="+msg.getGno());
                    act.startActivity(intent);
                }
            });

            ll_con_l.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The open id is read fresh at press time. Only a match with the group's
                    // getOid() opens the vote dialog and consumes the event.
                    if(gp.getOid().equals(LoginDao.getOpenId(AppConfig.getDb()))){
                        ViewHolderUtils.showVoteDialog(act, msg, gp, voteModel);
                        return true;
                    }
                    // For anyone else, returning false leaves the long press unconsumed, so the
                    // click handler can still run when the finger lifts.
                    return false;
                }
            });
        }
    }

    /**
     * Mirrors showLeftMsg for the right half, with the side "right" and the _r views. Keep both in
     * step when changing either.
     */
    private void showRightMsg(Context act, String open_id, final MsgModel msg, LoginUserModel user, final GroupModel gp, final List<String> admins, ForbiddenModel forbi, final Integer position) {
        ll_msg_left.setVisibility(View.GONE);
        ll_msg_right.setVisibility(View.VISIBLE);
        ChatFHeadUtil.setUserAvatar(act, user, gp, msg, forbi, admins, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, null);
        if(!StringUtils.isEmpty(msg.getMsg())){
            final VoteModel voteModel = VoteModel.fromJson(msg.getMsg());
            if(voteModel.getTitle()!=null){
                tv_title_r.setText(voteModel.getTitle());
            }else {
                tv_title_r.setText("");
            }

            if(voteModel.getImg()!=null){
                Glide.with(act).load(StringUtils.getThumbBmpUrl(voteModel.getImg())).dontAnimate().placeholder(R.drawable.icon_empty).into(iv_image_r);
            }else {
                Glide.with(act).clear(iv_image_r);
                iv_image_r.setImageDrawable(null);
                iv_image_r.setBackground(act.getResources().getDrawable(R.drawable.icon_empty));
            }

            ll_con_r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isClicking){
                        return;
                    }
                    isClicking = true;
                    cancelClick();
                    Intent intent = new Intent(act, WebAct.class);
                    intent.putExtra("url", LoadChatDataUtils.getSSL(act)+"/mp_im/webGroup/v2/getVoteDetail?vid="+voteModel.getVid()
                            +"&gno="+msg.getGno());
                    act.startActivity(intent);
                }
            });
            // This applies the same owner-only rule as the left side.
            ll_con_r.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(gp.getOid().equals(LoginDao.getOpenId(AppConfig.getDb()))){
                        ViewHolderUtils.showVoteDialog(act, msg, gp, voteModel);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    // Re-enables clicks one second after a click, to ignore repeated taps.
    public void cancelClick() {
        // new Handler() binds to the calling thread's Looper, which here is the thread running
        // onClick. The reset therefore runs on the same thread that reads the flag. Each tap
        // creates its own Handler and Runnable.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
}
