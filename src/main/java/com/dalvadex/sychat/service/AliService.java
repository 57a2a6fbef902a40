package com.dalvadex.sychat.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.ali.FederationToken;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Creates the OSS client (ChatSelectionSpec.oss) for the endpoint in ossHostId. The client signs
 * with a temporary STS key that it asks the server for whenever the last one has expired.
 */
public class AliService extends IntentService {
    private static final String TAG = "AliService";

    public AliService() {
        super(AliService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ChatSelectionSpec spec = ChatSelectionSpec.getInstance();
        if (spec.oss != null || StringUtils.isEmpty(spec.ossHostId)) {
            return;
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000);
        conf.setSocketTimeout(60 * 1000);
        conf.setMaxErrorRetry(2);
        // Sent as the Host header when the endpoint is an IP address (the SDK sends none then).
        conf.setIpWithHeader(Uri.parse(spec.ossHostId).getEncodedAuthority());
        spec.oss = new OSSClient(getApplicationContext(), spec.ossHostId, new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                return loadFederationToken();
            }
        }, conf);
    }

    /**
     * Runs on the uploading thread. Returns null (the upload then fails) without a token or when
     * the server refuses.
     */
    private OSSFederationToken loadFederationToken() {
        String myToken = ChatSelectionSpec.getInstance().token;
        if (StringUtils.isEmpty(myToken)) {
            return null;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(this) + "/app_im/oss/getFederationToken");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setConnectTimeout(60 * 1000);
        params.addBodyParameter("access_token", myToken);
        params.addBodyParameter("fromApp", ChatSelectionSpec.getInstance().fromApp);
        try {
            String responStr = x.http().postSync(params, String.class);
            FederationToken token = FederationToken.fromJson(responStr);
            if ("0".equals(token.getError()) && !StringUtils.isEmpty(token.getAccessKeyId())) {
                return new OSSFederationToken(token.getAccessKeyId(), token.getAccessKeySecret(),
                        token.getSecurityToken(), token.getExpiration());
            }
            Log.e(TAG, "federation token refused: " + token.getError());
        } catch (Throwable e) {
            Log.e(TAG, "federation token", e);
        }
        return null;
    }
}
