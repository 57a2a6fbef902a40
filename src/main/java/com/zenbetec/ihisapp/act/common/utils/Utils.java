package com.zenbetec.ihisapp.act.common.utils;

import android.content.Context;

import com.zenbetec.ihisapp.R;

public class Utils {
    /**
     * The server base URL: the service URL the chat side is given too (R.string.chat_service_url),
     * read here so the login screens reach the server before the chat side is initialised.
     */
    public static String getSSL(Context context) {
        return context.getString(R.string.chat_service_url);
    }
}
