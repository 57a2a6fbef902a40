package com.zenbetec.ihisapp.act.common.utils;

import android.content.Context;

import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;

public class Utils {
    /**
     * The server base URL; the app side uses the same one as the chat side.
     */
    public static String getSSL(Context context) {
        return LoadChatDataUtils.getSSL(context);
    }
}
