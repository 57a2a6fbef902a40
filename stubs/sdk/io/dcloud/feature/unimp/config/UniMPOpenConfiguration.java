// Stand-in for the uni-app SDK: how to open a mini program (page path, data passed in, splash).
package io.dcloud.feature.unimp.config;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

import org.json.JSONObject;

public class UniMPOpenConfiguration {
    public JSONObject extraData = new JSONObject();
    public String path;
    public Class<? extends IDCUniMPAppSplashView> splashClass;
}
