/*
 * Sends Tencent push text messages with non-empty custom content to ActionPushUtil.doAction, like
 * the other vendor receivers. A clicked notification's custom content goes to doJumb, which waits
 * one second, reads keys from the JSON and starts at most one screen. The keys are checked in
 * priority order: vgno, then gno, then mid, then foid. Registration, unregister and set-tag
 * results are logged with their error codes, and code 0 counts as success.
 */
package com.zenbetec.ihisapp.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.android.tpush.common.AppInfos;
import com.zenbetec.ihisapp.utils.ActionPushUtil;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.tool.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tencent push receiver. onTextMessage forwards a payload and a tapped notification opens the screen
 * its payload names (doJumb); the other callbacks log results or do nothing.
 */
public class XgMessageReceiver extends XGPushBaseReceiver {
    public static final String TAG = "XgMessageReceiver";

    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context,
                                           XGPushShowedResult notifiShowedRlt) {
        // Both arguments must be non-null; otherwise the callback does nothing.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        String notifiShowedInfo = "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString() + ", PushChannel:" + notifiShowedRlt.getPushChannel();
        Log.d(TAG, notifiShowedInfo);
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Code 0 logs success; any other code is appended to the failure text, so 5 gives
        // "反注册失败5".
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(TAG, text);
    }

    // 通知点击回调
    @Override
    public void onNotificationClickedResult(Context context,
                                            XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        // Only the clicked and delete action types are handled, and any other type is ignored
        // silently. Only a click leads to navigation.
        if (message.getActionType() == NotificationAction.clicked.getType()) {
            Log.d(TAG, "通知被打开 :" + message);
            String customContent = message.getCustomContent();
            // Null or empty custom content skips doJumb, so no delayed task is posted.
            if (customContent != null && customContent.length() != 0) {
                doJumb(context, customContent);
            }
        } else if (message.getActionType() == NotificationAction.delete.getType()) {
            Log.d(TAG, "通知被清除 :" + message);
        }
    }

    // Token 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // On success only the token is logged; on failure the whole result object and the code are
        // logged.
        if (errorCode == 0) {
            text = "注册成功1. token：" + message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(TAG, text);
    }

    // 设置 Tag 回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // The tag name is wrapped in double quotes, so tag vip logs "vip" followed by the
            // success text.
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(TAG, text);
    }

    // 删除 Tag 回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    // 메시지 (투명 전송)
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        Log.d(TAG, "get " + text);
        String customContent = message.getCustomContent();//开发者自己携带的参数
        // The same non-empty rule as the click path applies, but here the content goes straight to
        // doAction with no delay.
        if (customContent != null && customContent.length() != 0) {
            ActionPushUtil.doAction(context, customContent);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the Runnable runs on that thread 1000
     * ms later. Both parameters are final so the anonymous Runnable can capture them.
     */
    private void doJumb(final Context context, final String customContent) {
        Log.e(TAG, "======" + customContent);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each key is read with its own JSONObject and try block. A missing key makes
                // getString throw, which leaves only that variable null, so the others still load.
                // Malformed JSON leaves all six null.
                String gno = null;
                try {
                    gno = new JSONObject(customContent).getString("gno");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String mid = null;
                try {
                    mid = new JSONObject(customContent).getString("mid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String mGno = null;
                try {
                    mGno = new JSONObject(customContent).getString("mGno");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String vgno = null;
                try {
                    vgno = new JSONObject(customContent).getString("vgno");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String foid = null;
                try {
                    foid = new JSONObject(customContent).getString("foid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String rid = null;
                try {
                    rid = new JSONObject(customContent).getString("rid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d("XgMessageReceiver", "vgno = " + vgno);

                // Any vgno present, even an empty string, takes this branch, which only logs. For
                // example, {"vgno":"","gno":"g1"} opens no chat.
                if (vgno != null) {
                    Log.d("XgMessageReceiver", "视频呼叫");
                }
                else {
                    // gno must be non-empty to open the group chat, and it takes priority over mid
                    // and foid.
                    if (gno != null && gno.length() > 0) {
                        // 群聊
                        Intent intent = new Intent(context, ChatAct.class);
                        intent.putExtra("gno", gno);
                        // While the app is reported running, the chat opens at once. CLEAR_TOP
                        // reuses an existing ChatAct in the task by finishing the activities above
                        // it.
                        if (AppInfos.isAppRunning(context,
                                context.getPackageName())) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP); // 여러 스택에 같은 Activity를 만들지 마십시오
                            context.startActivity(intent);
                        } else {
                            // Otherwise the chat opens only if GpDao finds this gno in the
                            // AppConfig database; if not, nothing is started.
                            if (GpDao.isExistGp(AppConfig.getDb(), gno)) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    } else if (mid != null && mid.length() > 0) {
                        // 样机
                    } else if (StringUtils.isEmpty(foid) == false) {
                        // 추가
                        Intent intent = new Intent(context, FriendInfoAct.class);
                        // foid becomes the "oid" extra, with request set to "Y" and rid as reqId.
                        // rid is put even when it is null because its key was missing.
                        intent.putExtra("oid", foid);
                        intent.putExtra("request", "Y");
                        intent.putExtra("reqId", rid);
                        // NEW_TASK is needed because the context comes from a receiver, not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        }, 1000L);
    }


    @Override
    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName) {
    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attribute) {
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attribute) {
    }
}
