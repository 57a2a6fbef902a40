// Stand-in for Tencent push (TPNS/XG): the receiver TPNS delivers to. An Intent's extra "type"
// picks the callback: "showed" (int "channel"), "clicked" (int "action", a NotificationAction
// type, default clicked; "content"), "register" ("content" = token), otherwise a pass-through
// message whose custom content is "content".
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns each broadcast into just one callback; the tag, account, attribute and unregister
 * callbacks are never called from onReceive.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        String content = intent.getStringExtra("content");
        if ("showed".equals(type)) {
            onNotificationShowedResult(context, new XGPushShowedResult(intent.getIntExtra("channel", 0)));
        } else if ("clicked".equals(type)) {
            int action = intent.getIntExtra("action", NotificationAction.clicked.getType());
            onNotificationClickedResult(context, new XGPushClickedResult(action, content));
        } else if ("register".equals(type)) {
            // The error code is fixed at 0 here, whereas TPNS reports a nonzero code when
            // registration fails.
            onRegisterResult(context, 0, new XGPushRegisterResult(content));
        } else {
            onTextMessage(context, new XGPushTextMessage(content));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);
}
