/*
 * Contract for chat row holders that render one message: fillData handles row-wide state, and in
 * FileMessageView it then calls showMsg for the message content.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;

import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;

import java.util.List;

public interface CommonViewFill {

    /**
     * In FileMessageView, glts is compared with the message's own glts to decide whether the time
     * header shows, and -1 always shows it.
     */
    void fillData(Context context, LoginUserModel owner_user, MsgModel msgModel,
                  GroupModel group, List<String> adminIds, ForbiddenModel forbiddenModel, Integer msgPosition, long glts);

    /**
     * 信息内容
     */
    void showMsg(Context context, LoginUserModel owner_user, MsgModel msgModel, GroupModel gp, List<String> adminIds, ForbiddenModel fModel, Integer position, long glts);


}
