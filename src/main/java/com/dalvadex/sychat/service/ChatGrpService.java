/*
 * Fetches the logged-in user's group list from the server on the IntentService worker thread and
 * saves each group to the local database. onHandleIntent stores the "fromJpush" and "addFriGno"
 * extras and then calls loadGroup, which posts the access token with a blocking request and parses
 * the reply. Groups are saved only when the error code is "0"; any failure is logged and ends the
 * load.
 */
package com.dalvadex.sychat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.tool.AppConfig;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 聊天组异步处理service
 */
public class ChatGrpService extends IntentService {
    private Context mContext;
    private static final String TAG = "ChatGrpService";
    private String fromJpush;
    private String addFriGno;
    private long lts = 0;

    public ChatGrpService() {
        // The class name is passed to IntentService as the name of its worker thread.
        super(ChatGrpService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        fromJpush = intent.getStringExtra("fromJpush");
        addFriGno = intent.getStringExtra("addFriGno");
        loadGroup();
    }

    /**
     * Stores the user's groups as LoadChatDataUtils.getGroupList does, but with a blocking call:
     * this worker thread has no looper for its Handler.
     */
    private void loadGroup() {
        RequestParams param = new RequestParams(LoadChatDataUtils.getSSL(mContext) + "/app_im/gp/getGroupList");
        param.addBodyParameter("access_token", LoginDao.getToken(AppConfig.getDb()));
        try {
            GroupsResp resp = GroupsResp.fromJson(x.http().postSync(param, String.class));
            // Only an error code of "0" counts as success; any other reply saves nothing.
            if (resp != null && "0".equals(resp.getError())) {
                // If getGroups() returns null, the loop throws and the Throwable catch logs it;
                // groups saved before a failure stay saved.
                for (GroupModel gpinfo : resp.getGroups()) {
                    GpDao.saveSyGp(AppConfig.getDb(), gpinfo);
                }
            }
        } catch (Throwable ex) {
            Log.e(TAG, "loadGroup", ex);
        }
    }
}
