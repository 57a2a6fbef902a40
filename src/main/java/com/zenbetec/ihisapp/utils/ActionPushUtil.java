/*
 * Handles push registration and the handling of incoming push payloads. doPush posts the device's
 * push identifiers to /app_im/push/reg and only logs the reply. doAction parses a JSON payload,
 * finds its body and its code ("ct" or "contentType"), and dispatches on that code. It either
 * starts MsgReceiveService or FriReceiveService, or sends local broadcasts carrying a group number
 * or the body. The manufacturer checks compare Build.MANUFACTURER ignoring case. canHuaWeiPush
 * reads the EMUI API level through reflection.
 */
package com.zenbetec.ihisapp.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.ihisapp.service.FriReceiveService;
import com.zenbetec.ihisapp.service.MsgReceiveService;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.tool.AppConfig;

import java.lang.reflect.Method;
import java.util.Map;

import org.xutils.http.RequestParams;

public class ActionPushUtil {
public static final String TAG="ActionPushUtil";
    /**
     * hwAk, deviceToken, isOppo and oppoAk are added only when non-null, while isMi and isVivo are
     * always sent, even if null.
     */
    public static void doPush(Context activity, String hwAk, String deviceToken, String isMi, String isVivo, String isOppo, String oppoAk) {
        RequestParams param = new RequestParams(LoadChatDataUtils.getSSL(activity) + "/app_im/push/reg");
        if (null != hwAk) {
            param.addBodyParameter("hwAk", hwAk); // add huawei hms
        }
        param.addBodyParameter("tp", "android");
        if (deviceToken != null) {
            param.addBodyParameter("deviceToken", deviceToken);
        }
        param.addBodyParameter("isMi", isMi);
        param.addBodyParameter("isVivo", isVivo);
        if (isOppo != null) {
            param.addBodyParameter("isOppo", isOppo);
        }
        if (oppoAk != null) {
            param.addBodyParameter("oppoAk", oppoAk);
        }
        Log.i("doPush", "params val= " + param.toString());
        // main looper: MainAct.getHuaweiToken calls this from a thread of its own
        HttpUtil.getInstance().HttpPost(param, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i("doPush", "doPush val= " + msg.toString());
                if (null != msg.obj) {
                    switch (msg.what) {
                        case 0:
                            //成功
                            break;
                        default:
                            break;
                    }
                }
            }
        }, null, null);
    }

    public static void doAction(Context context, String intentValue) {
        if(intentValue==null){
            return;
        }
        Log.i("push doAction", "val = " + intentValue);

        Map val = null;
        String actVal = null;
        if (null == intentValue) {
            return;
        }
        // dataMap is the top-level payload. The code is always read from dataMap further down,
        // while val holds the message body.
        Map<String, Object> dataMap = DataGson.getInstance().fromJson(intentValue, Map.class);
        // When "ct" is at top level, the whole payload is the body.
        if (null != dataMap.get("ct")) {
            Log.d(TAG, "ct = " + dataMap.get("ct"));
            val = DataGson.getInstance().fromJson(intentValue, Map.class);
            actVal = intentValue;
        } else if (null != dataMap.get("msg") && dataMap.get("msg") instanceof String) {
            Log.e(TAG, "新消息 字符串" + dataMap.get("msg"));
            actVal = (String) dataMap.get("msg");
            val = DataGson.getInstance().fromJson(actVal, Map.class);
        } else {
            Log.e(TAG, "新消息 map");
            val = (Map<String, Object>) dataMap.get("msg");
            if (val != null) {
                actVal = DataGson.getInstance().toJson(val);
            } else {
                actVal = DataGson.getInstance().toJson(dataMap);
                if (null != actVal) {
                    val = DataGson.getInstance().fromJson(actVal, Map.class);
                }
            }
        }
        // A payload with no usable body is dropped before any dispatch.
        if (val == null) {
            return;
        }
        String action = (String) dataMap.get("ct");
        Log.d(TAG, "contentType = " + action);
        // "ct" wins over "contentType". Both are looked up only at top level, so a code placed
        // inside "msg" is not seen.
        if (null == action && null != dataMap.get("contentType")) {
            action = (String) dataMap.get("contentType");
        }

        if ("M1".equals(action) || "M2".equals(action)) {
            Log.e(TAG, "新消息 = " + action);
            // The group number comes from the body's "gno". Failing that, it comes from "gno"
            // inside the body's "msg", parsed as JSON.
            String gno = (String) val.get("gno");
            if (val.get("gno") != null) {
                gno = (String) val.get("gno");
            } else if (val.get("msg") != null) {
                Map valTemp = DataGson.getInstance().fromJson((String) val.get("msg"), Map.class);
                if (valTemp != null && valTemp.get("gno") != null) {
                    gno = (String) valTemp.get("gno");
                }
            }
            // For a group stored locally, the message fetch starts and "G1" is broadcast with the
            // group number. For an unknown group, only the "G1" broadcast is sent.
            if (null != GpDao.getSyGp(AppConfig.getDb(), gno)) {
                Log.e(TAG, "本地有群 新消息 = " + gno);
                Intent intent = new Intent(context, MsgReceiveService.class);
                intent.putExtra("gno", gno);
                context.startService(intent);

                Intent intent2 = new Intent("G1");
                intent2.putExtra("gno", gno);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
            } else {
                Log.e(TAG, "本地没群 新消息 = " + gno);
                Intent intent = new Intent("G1");
                intent.putExtra("gno", gno);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } else if ("G1".equals(action) || "G2".equals(action) || "G3".equals(action)) { //拉人入群 邀请新人入群
            // The "G1" broadcast here carries no group number, unlike the one sent for M1/M2.
            Intent intent = new Intent("G1");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if ("F1".equals(action) || "F2".equals(action) || "F3".equals(action)) { //添加好友
            // The code itself is handed to FriReceiveService under the "action" extra, so that
            // service tells F1, F2 and F3 apart.
            Intent intent = new Intent(context, FriReceiveService.class);
            intent.putExtra("action", action);
            context.startService(intent);
        } else if ("G4".equals(action)) { //群 删人 回调
            Intent intent = new Intent("ACTIONACTION_TO_GP_XM_UNI_FAN_DISA_SENDMSG");
            // actVal is the body as a JSON string.
            intent.putExtra("msg", actVal);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if ("G5".equals(action)) { //群 管理员禁言
            Intent intent = new Intent("ACTION_ADMIN_GAG_SENDMSG");
            // Like G4, the whole body is passed as a JSON string rather than as separate fields.
            intent.putExtra("msg", actVal);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if ("VC1".equals(action)) { //多人呼叫
            Log.e(TAG, "Received dopen !" + (String) val.get("gno"));
            // VC1 pushes that arrive while isMyAppRunning is false are discarded, not queued.
            if (!MyApp.getInstance().isMyAppRunning) {
                Log.i("push doAction", "app 还在启动中，防止提前显示呼叫界面");
                return;
            }
            // The call's group number is chosen in order: body "vgno", else "vgno" inside "msg"
            // parsed as JSON, else body "gno". If all are absent, "msg" itself is used as a plain
            // string, with quotes stripped, e.g. "\"abc\"" becomes abc.
            String gno = (String) val.get("gno");
            if (val.get("vgno") != null) {
                gno = (String) val.get("vgno");
            } else if (val.get("msg") != null) {
                Map valTemp = null;
                try {
                    valTemp = DataGson.getInstance().fromJson((String) val.get("msg"), Map.class);
                } catch (Exception e) {
                    // msg is a plain group number string, taken by the fallback below
                    Log.w(TAG, "VC1 msg is not a JSON object");
                }
                if (valTemp != null && valTemp.get("vgno") != null) {
                    gno = (String) valTemp.get("vgno");
                }
            }
            if (gno==null){
                gno=(String) val.get("msg");
                if(gno != null && gno.contains("\"")){
                    gno=gno.replace("\"","");
                }
            }
            // Without any group number, no call broadcast is sent.
            if (gno == null) {
                return;
            }
            Intent intent = new Intent("ACTION_VIDEO_CALL");
            intent.putExtra("gno", gno);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        }
    }

    /**
     * The comparison ignores case, so "OPPO" and "oppo" both match. isVivo, isXiaoMi and isHuawei
     * below work the same way.
     */
    public static boolean isOppo() {
        if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVivo() {
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isXiaoMi() {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHuawei() {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Calls the hidden SystemProperties.get through reflection to read ro.build.hw_emui_api_level.
     * A level above 5 gives true: for example 9 gives true and 5 gives false. A value that is not
     * an integer makes parseInt throw, and that, like any reflection failure, gives false.
     */
    public static Boolean canHuaWeiPush() {
        boolean isEmui = true;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            String emui = (String) method.invoke(clz, "ro.build.hw_emui_api_level");
            float apiLevel = Integer.parseInt(emui);
            isEmui = apiLevel > 5 ? true : false;
        } catch (Exception e) {
            isEmui = false;
            e.printStackTrace();
        }
        return isEmui;
    }
}
