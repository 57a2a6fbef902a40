/*
 * Opens screens from chat. enterPicWall either enters a live room or starts the picture wall, and
 * enterCreateLocation starts the location creation screen with a group. For the picture wall, the
 * pictures, start position, message and forbidden state travel as intent extras, and share types
 * also send a local broadcast first.
 */
package com.dalvadex.sychat.ui.chat.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.func.location.CreateLocAct;
import com.dalvadex.sychat.ui.func.openpic.PicWallAct;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.openpic.PicWall;
import com.zenbetec.sydal.model.openpic.PicWallResp;

import java.util.List;
import java.util.Map;

public class IntentUtils {

    public static final String PIC_TYPE_GOODS_PIC = "PIC_TYPE_GOODS_PIC";

    /**
     * 进入大图信息板
     *
     * @param activity
     * @param pics     图片列表
     * @param type     执行操作
     */
    public static void enterPicWall(Context activity, List<PicWall> pics, String type
            , MsgModel msg, ForbiddenModel forbiddenModel, String oneLoadGno, Map<String, Integer> oneMapIdx) {

        // For TYPE_LIVE the context must be a ChatAct and msg must be non-null, since the message
        // body is parsed as a group. A group that fails to parse, or a service group, ends the
        // call here.
        if (!StringUtils.isEmpty(type) && type.equals("TYPE_LIVE")) {
            ChatAct mAct = (ChatAct) activity;
            GroupModel group = GroupModel.fromJson(msg.getMsg());
            if (group == null || "Y".equals(group.getIsService())) {
                return;
            }
            LoadChatDataUtils.enterRoom(mAct, group.getGno(), null);

        } else {
            if (type != null) {
                // Goods pictures open nothing.
                if (type.equals(PIC_TYPE_GOODS_PIC)) {
                    return;
                }
            }
            // The list is wrapped in PicWallResp so it travels as one extra.
            PicWallResp resp = new PicWallResp();
            resp.setPics(pics);
            Intent intent = new Intent(activity, PicWallAct.class);
            intent.putExtra("pics", resp);
            // A start index is added only for a non-empty gno present in the map: {g1=3} with g1
            // gives index 3. oneMapIdx must be non-null whenever the gno is non-empty.
            if (!StringUtils.isEmpty(oneLoadGno) && oneMapIdx.containsKey(oneLoadGno)) {
                intent.putExtra("index", oneMapIdx.get(oneLoadGno));
            }
            if (!StringUtils.isEmpty(type)) {
                intent.putExtra("type", type);
            }
            if (msg != null) intent.putExtra("fromGno", msg.getGno());
            if (msg != null) intent.putExtra("msg", msg);
            // Falls back to N when there is no model or the model has no value.
            intent.putExtra("isValid", forbiddenModel != null && forbiddenModel.getIsValid() != null ? forbiddenModel.getIsValid() : "N");

            // Share types notify local receivers before the wall opens: TYPE_SHARE sends
            // ACTION_MSG_SINGLE_PIC, and PIC_TYPE_TRIPSHARE sends the global action.
            if (!StringUtils.isEmpty(type) && (type.equals("TYPE_SHARE") || type.equals("PIC_TYPE_TRIPSHARE"))) {
                if (type.equals("TYPE_SHARE")) {
                    Intent shareIntent = new Intent("ACTION_MSG_SINGLE_PIC");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(shareIntent);
                } else if (type.equals("PIC_TYPE_TRIPSHARE")) {
                    Intent shareIntent = new Intent("ACTION_MSG_SINGLE_PIC_GLOBAL");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(shareIntent);
                }
            }
            // Resets the chat screen's stopPlayVoice flag before the wall starts.
            if (activity instanceof ChatAct) {
                ((ChatAct) activity).stopPlayVoice = false;
            }
            if (activity instanceof ChatAct) {
                ((ChatAct) activity).stopPlayVoice = false;
            }
            activity.startActivity(intent);
        }
    }

    /**
     *
     * 创建位置
     *
     * @param activity
     * @param groupModel
     */
    public static void enterCreateLocation(Context activity, GroupModel groupModel) {

        Intent intent = new Intent(activity, CreateLocAct.class);
        // The group travels under the gp key.
        intent.putExtra("gp", groupModel);
        activity.startActivity(intent);
    }

    /**
     * 进入登录
     *
     * @param targetAct
     */
    public static void enterLogin(Context targetAct) {

    }
}
