// Stand-in for Tencent push (TPNS/XG): registering makes this device's token (once, then the same)
// and hands it to the callback on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static String token;

    public static synchronized void registerPush(Context context, final XGIOperateCallback callback) {
        if (token == null) {
            token = "xg-" + UUID.randomUUID().toString().replace("-", "");
        }
        final String t = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(t, 0));
    }
}
