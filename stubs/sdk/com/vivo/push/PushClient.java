// Stand-in for vivo push: turning push on makes this device's regId (once, then the same);
// results go to the listeners on the main thread.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;

    private boolean initialized;
    private String regId;
    private String alias;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    /**
     * Always true in this stub, unlike vivo push, which returns false on devices that have no vivo
     * push support.
     */
    public boolean isSupport() {
        return true;
    }

    public void initialize() throws VivoPushException {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (initialized && regId == null) {
            regId = "vivo-" + UUID.randomUUID().toString().replace("-", "");
        }
        answer(listener, initialized ? 0 : 1);
    }

    public String getRegId() {
        return regId;
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (regId != null) {
            this.alias = alias;
        }
        answer(listener, regId != null ? 0 : 1);
    }

    private static void answer(final IPushActionListener listener, final int state) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
    }
}
