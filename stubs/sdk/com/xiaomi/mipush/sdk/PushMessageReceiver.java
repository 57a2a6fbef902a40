// Stand-in for Xiaomi MiPush: the receiver MiPush delivers to (action ACTION below). An Intent's
// extra "type" picks the callback: "register" / "command" (result in "content"), "clicked",
// "arrived", otherwise a pass-through message; "content" and the HashMap<String,String> "extra"
// make the message.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        String content = intent.getStringExtra("content");
        Map<String, String> extra = (Map<String, String>) intent.getSerializableExtra("extra");
        MiPushMessage message = new MiPushMessage(content, extra == null ? new HashMap<String, String>() : extra);
        if ("register".equals(type) || "command".equals(type)) {
            MiPushCommandMessage result = new MiPushCommandMessage(type, content);
            if ("register".equals(type)) {
                onReceiveRegisterResult(context, result);
            } else {
                onCommandResult(context, result);
            }
        } else if ("clicked".equals(type)) {
            onNotificationMessageClicked(context, message);
        } else if ("arrived".equals(type)) {
            onNotificationMessageArrived(context, message);
        } else {
            onReceivePassThroughMessage(context, message);
        }
    }

    /**
     * Each of these five callbacks is abstract in this stub, so a subclass must override every one
     * of them; in MiPush they have empty default bodies, and a subclass overrides only the ones it
     * needs.
     */
    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);
}
