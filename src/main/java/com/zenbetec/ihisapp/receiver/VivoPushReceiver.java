/*
 * Handles vivo push callbacks. Only pass-through messages reach ActionPushUtil.doAction, after the
 * base handler has run. Their text is passed when it is non-null, and any exception from doAction
 * is logged at debug level. Notification clicks and registration IDs are only logged, so a tapped
 * vivo notification opens nothing from this class.
 */
package com.zenbetec.ihisapp.receiver;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.zenbetec.ihisapp.utils.ActionPushUtil;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    /**
     * 日志TAG
     */
    public static final String TAG = VivoPushReceiver.class.getSimpleName();

    /**
     * 透传消息的回调。
     *
     * @param context 应用上下文。
     * @param msg     透传消息。
     */
    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {
        super.onTransmissionMessage(context, msg);
        Log.d("vivo push", " 收到透传通知 = " + msg.getMessage());
        String customContent = msg.getMessage();//开发者自己携带的参数
        // A null message skips doAction, while an empty string is still passed through.
        if (customContent != null) {
            try {
                ActionPushUtil.doAction(context, customContent.toString());
            } catch (Exception e) {
                Log.d("tag", e.toString());
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // The skip content of a clicked notification is only written to the log.
        String customContent = msg.getSkipContent();//开发者自己携带的参数
        String vivoMsg = "通知点击 msgId " + msg.getMsgId() + " ;customContent=" + customContent;
        Log.d(TAG, vivoMsg);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        String vivoMsg = "onReceiveRegId regId = " + regId;
        Log.d(TAG, vivoMsg);
    }
}
