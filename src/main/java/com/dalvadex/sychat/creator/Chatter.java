package com.dalvadex.sychat.creator;

import android.app.Application;

import com.dalvadex.sychat.R;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.tool.AppConfig;

/**
 * Entry point of the chat side: the host app calls initialize once its screen starts, before any
 * chat screen opens.
 */
public class Chatter {

    /**
     * Fills ChatSelectionSpec: the token and app name given, the service URL and OSS settings from
     * the app's resources, and the open id of the user stored at login (null when nobody is
     * logged in yet).
     */
    public static void initialize(Application app, String token, String fromApp) {
        ChatSelectionSpec spec = ChatSelectionSpec.getInstance();
        spec.token = token;
        spec.fromApp = fromApp;
        spec.serviceUrl = app.getString(R.string.chat_service_url);
        spec.ossHostId = app.getString(R.string.oss_host_id);
        spec.ossbucketName = app.getString(R.string.oss_bucket_name);
        if (AppConfig.getDb() != null) {
            spec.openId = LoginDao.getOpenId(AppConfig.getDb());
        }
    }
}
