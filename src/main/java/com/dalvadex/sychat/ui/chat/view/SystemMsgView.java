/*
 * Renders a plain system notification row. It decodes the message JSON, shows its notify text, and
 * colors the row background and text from the stored system settings, falling back to resource
 * colors when they are absent. The views are looked up by id in the constructor, without
 * ButterKnife.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

public class SystemMsgView extends RecyclerView.ViewHolder implements CommonViewFill {

    TextView tv_date;

    TextView tv_notify;

    LinearLayout ll_main;

    /**
     * findViewById returns null for an id the layout lacks, so a missing view surfaces as a
     * NullPointerException in fillData, not here.
     */
    public SystemMsgView(View itemView) {
        super(itemView);
        ll_main = itemView.findViewById(R.id.ll_main);
        tv_date = itemView.findViewById(R.id.tv_date);
        tv_notify = itemView.findViewById(R.id.tv_notify);

    }

    @Override
    public void fillData(Context mCx, LoginUserModel loginUser, MsgModel msgModel, GroupModel groupModel, List<String> atToMe, ForbiddenModel forbiddenTip, Integer readState, long reward) {
        tv_date.setVisibility(View.GONE);

        // The body is decoded without a null test, so every message routed to this row needs a
        // body that fromJson can read.
        SysMsgModel msgM = SysMsgModel.fromJson(msgModel.getMsg());

        SysSettingModel msgModel1 = SysSettingDao.getSysSetting(AppConfig.getDb());
        if(msgModel1 != null && !Tool.isEmpty(msgModel1.getMsgPageBackgroundColor())){
            String msgPageBackgroundColor = msgModel1.getMsgPageBackgroundColor();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(msgPageBackgroundColor));
            ll_main.setBackground(drawable);
        }else{
            ll_main.setBackgroundColor(mCx.getResources().getColor(R.color.color_msg_bg));
        }

        // The configured text color is used only when a bubble color exists and the text color is
        // non-empty. This row applies no bubble background, only the text color.
        if(msgModel1 != null && msgModel1.getSysMsgColor() != null && !Tool.isEmpty(msgModel1.getSysMsgTextColor())){
            String sysMsgTextColor = msgModel1.getSysMsgTextColor();
            tv_notify.setTextColor(Color.parseColor(sysMsgTextColor));

        }else{
            tv_notify.setTextColor(mCx.getResources().getColor(R.color.color_3d4245));
        }

        // This shows the notify field, not txt as SysTipItemView does.
        tv_notify.setText(msgM.getNotify());
    }

    @Override
    public void showMsg(Context mCx, LoginUserModel loginUser, MsgModel msgModel, GroupModel groupModel, List<String> atToMe, ForbiddenModel forbiddenTip, Integer readState, long reward) {

    }
}
