// Stand-in for OPPO (HeyTap) push: registering makes this device's regId (once, then the same)
// and hands it to the callback on the main thread.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static boolean initialized;
    private static String regId;

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    public static synchronized void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        if (initialized && regId == null) {
            regId = "oppo-" + UUID.randomUUID().toString().replace("-", "");
        }
        final String id = initialized ? regId : null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(id != null ? 0 : -1, id));
    }

    /** There is no system dialog to show here; notifications stay as the app's settings have them. */
    public static void requestNotificationPermission() {
    }
}
