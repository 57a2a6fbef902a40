/*
 * Two static helpers: one posts a like for a post id to the server when the device is online, the
 * other returns the system window manager for a context.
 */
package com.dalvadex.sychat.ui.func.openpic;

import android.content.Context;
import android.view.WindowManager;

import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;

import org.xutils.http.RequestParams;

public class OpenTwUtils {

    /**
     * Likes a post on the server (the same request as ViewHolderUtils.clickFv); offline nothing is sent.
     */
    public static void updateFv(Context context, String mid) {
        if (NetUtils.isNetworkConnected(context)) {
            // The address is the base from LoadChatDataUtils.getSSL plus a fixed path, and the
            // post id goes in the form body as "mid".
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/fvr/172229");
            params.addBodyParameter("mid", mid);
            // No callbacks are passed, so the outcome of the request isn't handled here.
            HttpUtil.getInstance().HttpPost(params, null, null, null);
        }
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
