// Stand-in for vivo push: the receiver vivo push delivers to. An Intent's extra "type" picks the
// callback: "clicked" (long "msgId", "content"), "regId" ("content"), otherwise a pass-through
// message ("content").
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        String content = intent.getStringExtra("content");
        if ("clicked".equals(type)) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(intent.getLongExtra("msgId", 0), content));
        } else if ("regId".equals(type)) {
            onReceiveRegId(context, content);
        } else {
            onTransmissionMessage(context, new UnvarnishedMessage(content));
        }
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
