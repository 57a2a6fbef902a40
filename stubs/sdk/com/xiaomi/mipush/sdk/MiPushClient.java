// Stand-in for Xiaomi MiPush: registering makes this device's regId (once, then the same) and
// sends it, like set-alias results, to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class MiPushClient {
    private static String regId;

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = "mi-" + UUID.randomUUID().toString().replace("-", "");
        }
        send(context, "register", regId);
    }

    public static void setAlias(Context context, String alias, String category) {
        send(context, "command", alias);
    }

    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private static void send(Context context, String type, String content) {
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        context.sendBroadcast(intent);
    }
}
