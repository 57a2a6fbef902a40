/*
 * Fills one recycled chat row that shows a call tip: an icon, a title and a time on colored
 * backgrounds. ButterKnife binds the views in the constructor, and fillData then reads the
 * message's JSON payload through SysMsgModel and the stored system settings through SysSettingDao,
 * choosing for each part either the stored value or a fixed default. Because a RecyclerView holder
 * is reused for other messages, each branch sets its view explicitly rather than leaving an
 * earlier value in place. cancelClick resets the public isClicking flag one second after it is
 * called.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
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
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.SysMsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.List;

/**
 * 通话提示消息 view
 */

public class VideoCallTipMssageView extends RecyclerView.ViewHolder implements CommonViewFill{

    //region - 变量 -
    public boolean isClicking;

    //endregion

    //region - 控件 -
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    /**
     * Rounded bubble behind the title and time; its fill and the text colors come from the system
     * message settings.
     */
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_tm)
    TextView tv_tm;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    //endregion


    //region - 自定义View与初始化 -
            public VideoCallTipMssageView(View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView; until this runs they are null, so fillData
        // needs a holder built through this constructor.
        ButterKnife.bind(this, itemView);
    }
    //endregion




    //region - 功能函数 -

    public void cancelClick() {

        // new Handler() attaches to the calling thread's Looper, so this must be called on a
        // thread that has one, normally the main thread; isClicking becomes false 1000 ms later,
        // not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
    //endregion


    //region - 实现接口的方法  -
    @Override
    public void showMsg(Context context, LoginUserModel loginUserModel, MsgModel msg, GroupModel groupModel, List<String> groupAdmins, ForbiddenModel forbiddenModel, Integer headIconType, long voiceTime) {
    }

    @Override
    public void fillData(Context context, LoginUserModel loginUserModel, MsgModel msg, GroupModel groupModel, List<String> groupAdmins, ForbiddenModel forbiddenModel, Integer headIconType, long voiceTime) {
        // The date is always hidden for this message type.
        tv_date.setVisibility(View.GONE);
        // With no payload, the default icon, title and an empty time are shown.
        SysMsgModel sysMsgModel = msg.getMsg() != null ? SysMsgModel.fromJson(msg.getMsg()) : null;
        if (sysMsgModel != null && sysMsgModel.getIcon() != null){
            Glide.with(context).load(sysMsgModel.getIcon()).into(iv_image);
        }else {
            // Cancelling any pending Glide request first keeps a load started for an earlier
            // message in this recycled holder from later replacing the default icon.
            Glide.with(context).clear(iv_image);
            iv_image.setImageResource(R.drawable.icon_video_call_ca);
        }

        if (sysMsgModel != null && sysMsgModel.getTxt() != null){
            tv_title.setText(sysMsgModel.getTxt());
        }else {
            tv_title.setText("视频呼叫");
        }

        if (sysMsgModel != null && sysMsgModel.getTime() != null){
            tv_tm.setText(sysMsgModel.getTime());
        }else{
            // Set to empty rather than left alone so a time from the message previously shown in
            // this holder does not remain.
            tv_tm.setText("");
        }
        // 聊天背景色与系统消息颜色取自系统设置，未设置时使用默认资源
        SysSettingModel sysSettingModel = SysSettingDao.getSysSetting(AppConfig.getDb());
        if (sysSettingModel != null && !Tool.isEmpty(sysSettingModel.getMsgPageBackgroundColor())) {
            String toUserBackgroundColor = sysSettingModel.getMsgPageBackgroundColor();
            GradientDrawable gd = new GradientDrawable();
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException otherwise, so a malformed stored value fails here instead
            // of falling back to the default.
            gd.setColor(Color.parseColor(toUserBackgroundColor)); //颜色填充
            ll_main.setBackground(gd);
        } else {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
        }

        // This check tests only the bubble color, which counts as set only when non-empty. Once it
        // is set, the text color string is parsed when it is non-empty. The default branch returns
        // early so that nothing below runs.
        if (sysSettingModel == null || Tool.isEmpty(sysSettingModel.getSysMsgColor())) {
            ll_bg.setBackgroundResource(R.drawable.bd_rd_c_90000000);
            tv_title.setTextColor(context.getResources().getColor(R.color.color_3d4245));
            tv_tm.setTextColor(context.getResources().getColor(R.color.color_3d4245));
            return;
        }
        String bgColor = sysSettingModel.getSysMsgColor();
        String textColor = sysSettingModel.getSysMsgTextColor();
        GradientDrawable gd = new GradientDrawable();
        // setCornerRadius takes pixels, so 10 means ten pixels at every screen density; the page
        // background above has no radius.
        gd.setCornerRadius(10);
        gd.setColor(Color.parseColor(bgColor)); //颜色填充
        ll_bg.setBackground(gd);
        // An empty text color falls back to the default resource even though the bubble uses the
        // stored color, e.g. a stored bubble "#FF0000" with an empty text color gives a red bubble
        // with default text.
        if (Tool.isEmpty(textColor)) {
            tv_title.setTextColor(context.getResources().getColor(R.color.color_3d4245));
            tv_tm.setTextColor(context.getResources().getColor(R.color.color_3d4245));
        } else {
            tv_title.setTextColor(Color.parseColor(textColor));
            tv_tm.setTextColor(Color.parseColor(textColor));
        }
    }
    //endregion
}
