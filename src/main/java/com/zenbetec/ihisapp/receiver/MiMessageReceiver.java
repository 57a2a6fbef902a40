/*
 * Handles Xiaomi push callbacks. A pass-through message has its extra map serialized to JSON and
 * passed to ActionPushUtil.doAction. A tapped notification always launches MainAct with the extra
 * xiaomiPush set to "Y". How the payload reaches MainAct depends on whether MyActivityManager
 * reports a current activity. If it does, the payload is sent by local broadcast after the launch.
 * If it does not, the payload rides on the launch intent under "map". The message callbacks store
 * the message content in mMessage.
 */
package com.zenbetec.ihisapp.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbetec.ihisapp.act.common.actmanager.MyActivityManager;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.ihisapp.utils.ActionPushUtil;
import com.zenbetec.sydal.model.base.DataGson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Map;

public class MiMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MiMessageReceiver";
    private String mMessage;

    @Override
    public void onReceivePassThroughMessage(Context context , MiPushMessage message) {
        mMessage = message.getContent();
        Log.d(TAG, "小米推送 ===== " + message.getExtra().toString());
        Map<String, String> map = message.getExtra();

        if (map != null) {
            try {
                // DataGson turns the String-to-String extra map into one JSON string, which is the
                // form doAction takes from every vendor.
                ActionPushUtil.doAction(context, DataGson.getInstance().toJson(map));
            } catch (Exception e) {
                Log.d("tag", e.toString());
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        try {
            Map<String, String> extra = message.getExtra();
            // A non-null current activity is treated as the app running, so some MainAct receiver
            // is expected to be registered for the broadcast below.
            if (MyActivityManager.getInstance().getCurrentActivity() != null) {//App is running
                Log.e("mi push", "APP 在运行");
                Intent intent1 = new Intent(context, MainAct.class);
                intent1.putExtra("xiaomiPush", "Y");
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // Activity.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);

                //发送自定义广播
                Intent intent = new Intent("ACTION_JUMB_FROM_MI_PUSH");
                // The JSON goes under "val" here, not "map" as in the cold-start branch, so the
                // two paths use different keys. Only receivers registered with
                // LocalBroadcastManager in this process get it.
                intent.putExtra("val", DataGson.getInstance().toJson(extra));
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(intent); // 并通过LocalBroadcastManager来发送广播

            } else {
                Log.e("mi push", "APP 不在运行");
                Intent intent = new Intent(context, MainAct.class);

                intent.putExtra("xiaomiPush", "Y");
                intent.putExtra("map", DataGson.getInstance().toJson(extra));
                // CLEAR_TOP finishes any activities above an existing MainAct in its task, so the
                // launch lands on that MainAct.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            Log.e(TAG, "onNotificationMessageClicked failed", e);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }
}
