// Stand-in for Huawei HMS push: hands out this device's push token (made once, then the same).
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private static String token;

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public synchronized String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) {
            throw new ApiException("no app id");
        }
        if (token == null) {
            token = "hms-" + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
