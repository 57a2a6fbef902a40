// Stand-in for the uni-app SDK: the mini program a module runs in (its context, and the global
// events fired to its JavaScript; the last one is kept for the caller to read).
package io.dcloud.feature.uniapp.common;

import android.content.Context;

import java.util.Map;

import io.dcloud.feature.sdk.UniMPHostActivity;

public class UniSDKInstance {
    private final Context context;
    private String lastEventName;
    private Map<String, Object> lastEventParams;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        lastEventName = eventName;
        lastEventParams = params;
        if (context instanceof UniMPHostActivity) {
            ((UniMPHostActivity) context).showLine("global event " + eventName + ": " + params);
        }
    }

    public String getLastEventName() {
        return lastEventName;
    }

    public Map<String, Object> getLastEventParams() {
        return lastEventParams;
    }
}
