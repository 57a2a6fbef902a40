// Stand-in for the uni-app SDK: the handle of an opened mini program. Events the host sends are
// kept and shown on its UniMPHostActivity.
package io.dcloud.feature.sdk;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;
import io.dcloud.feature.sdk.Interface.IUniMP;

class UniMP implements IUniMP {
    final String appId;
    final List<String> lines = new ArrayList<>();
    Class<? extends IDCUniMPAppSplashView> splashClass;
    UniMPHostActivity screen;

    UniMP(String appId) {
        this.appId = appId;
    }

    void show(String line) {
        lines.add(line);
        if (screen != null) {
            // the host app may send events from any thread; the screen is redrawn on its own
            final UniMPHostActivity s = screen;
            s.runOnUiThread(s::refresh);
        }
    }

    @Override
    public boolean sendUniMPEvent(String event, Object data) {
        show("event " + event + ": " + data);
        return true;
    }

    @Override
    public boolean closeUniMP() {
        return DCUniMPSDK.getInstance().close(this);
    }

    @Override
    public String getAppid() {
        return appId;
    }

    @Override
    public String toString() {
        return "UniMP " + appId;
    }
}
