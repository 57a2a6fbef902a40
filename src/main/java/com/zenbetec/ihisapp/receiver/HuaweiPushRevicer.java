/*
 * Receives Huawei push callbacks. A new non-empty token is stored on the app singleton and then
 * registered through ActionPushUtil.doPush. A data message with a non-empty payload is handed to
 * ActionPushUtil.doAction, the same entry point the other vendor receivers in this package feed.
 * Exceptions thrown inside doAction are logged and dropped, so the service callback returns
 * normally.
 */
package com.zenbetec.ihisapp.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.ihisapp.utils.ActionPushUtil;

public class HuaweiPushRevicer extends HmsMessageService {


    private static final String TAG = HuaweiPushRevicer.class.getSimpleName();

    /**
     * 当获取到token时,回调此方法
     */
    @Override
    public void onNewToken(String token) {

        if (!TextUtils.isEmpty(token)) {
            Log.e(TAG, "huawei token:" + token);
            // doPush reads the token back from this singleton field, so the stored value and the
            // value sent are the same.
            MyApp.getInstance().huaweiToken = token;
            //调推送接口
            ActionPushUtil.doPush(getApplicationContext(), MyApp.getInstance().huaweiToken, null, "N", "N", "N", null);
        }
    }

    /**
     * 当推送消息时,回调此方法
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.i(TAG, "onMessageReceived is called");
        if (message.getData().length() > 0) {
            Log.i(TAG,
                    "Message data payload: " + message.getData());

            try {
                String data = message.getData() != null ? message.getData() : "";
                ActionPushUtil.doAction(HuaweiPushRevicer.this, data);

            } catch (Exception e) {
                // One bad payload is logged with its stack trace and does not escape the callback.
                Log.e(TAG, "doAction failed for received payload", e);
            }
        }
    }

    @Override
    public void onMessageSent(String s) {
        Log.i(TAG, "onMessageSent called, Message id:" + s);
    }

    @Override
    public void onSendError(String s, Exception e) {
    }
}
