package com.dalvadex.sychat.creator;

import com.alibaba.sdk.android.oss.OSS;

/**
 * The chat side's settings, one instance for the process. Chatter.initialize fills it when the
 * host screen starts; MainAct replaces the token after a login, and AliService creates the OSS
 * client the uploads go through.
 */
public final class ChatSelectionSpec {

    /** The user's access token, sent as access_token. */
    public String token;
    /** The app's name on the server, sent as fromApp. */
    public String fromApp;
    /** Base URL every chat endpoint path is appended to. */
    public String serviceUrl;
    /** The logged-in user's own open id. */
    public String openId;
    /** OSS bucket the uploads go to. */
    public String ossbucketName;
    /** OSS endpoint; AliService creates the client only when it is set. */
    public String ossHostId;
    /** OSS client; null until AliService has created it. */
    public OSS oss;

    private ChatSelectionSpec() {
    }

    public static ChatSelectionSpec getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final ChatSelectionSpec INSTANCE = new ChatSelectionSpec();
    }
}
