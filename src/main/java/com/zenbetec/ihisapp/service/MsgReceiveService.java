/*
 * Fetches new messages for one group after a push and tells the rest of the app about them.
 * ActionPushUtil.doAction starts it with a "gno" extra. onHandleIntent runs on the IntentService
 * worker thread, so the blocking request in getGpMsg does not hold up the UI. That request sends
 * the group's stored timestamp and the login token. Any messages returned are saved through
 * LoadChatDataUtils.saveListData and announced with a local broadcast whose action is scoped to
 * the group.
 */
package com.zenbetec.ihisapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.AppDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.MsgResp;
import com.zenbetec.sydal.tool.AppConfig;

import org.xutils.http.RequestParams;
import org.xutils.x;

//接收后台推送的已发送过来的新消息 ，本地需要保存到数据库或者缓存
public class MsgReceiveService extends IntentService {

    private Context mContext;

    public MsgReceiveService() {
        super(MsgReceiveService.class.getName());
        this.mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without a "gno" extra are ignored and no request is made.
        String gno = intent.getStringExtra("gno");
        if (null != gno) {
            getGpMsg(gno);
        }
    }

    private void getGpMsg(final String gno) {
        // The key includes the group number, so each group keeps its own timestamp in AppDao.
        final String key = "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno;
        String lts = AppDao.getTimeStamp(AppConfig.getDb(), key);
        // Null and empty are both treated as no timestamp, and then "ults" is left out of the
        // request below.
        if (StringUtils.isEmpty(lts)) {
            lts = "";
        }
        // When there is no network, nothing is fetched and no broadcast is sent.
        if (NetUtils.isNetworkConnected(mContext)) {
            RequestParams param = new RequestParams(LoadChatDataUtils.getSSL(mContext) + "/app_im/msg/groupMsgGet");
            if (!StringUtils.isEmpty(lts)) {
                param.addBodyParameter("ults", lts);
            }
            param.addBodyParameter("fetch", "N");
            param.addBodyParameter("gno", gno);
            param.addBodyParameter("limit", "50");
            String t = LoginDao.getToken(AppConfig.getDb());
            // Without a stored token, the method returns before any request is sent.
            if (StringUtils.isEmpty(t)) {
                return;
            }
            param.addBodyParameter("access_token", t);
            try {
                // postSync blocks the worker thread until the reply arrives. Network and parse
                // failures land in the catch below and are only printed.
                String value = x.http().postSync(param, String.class);
                MsgResp resp = MsgResp.fromJson(value);
                Log.i("receive getGpMsg", "message =" + value);
                // Saving and broadcasting happen only when error is "0" and the message list is
                // non-empty. Receivers must register for "ACTION_PUSH_NEW_DATA" plus the group
                // number.
                if (null != resp && "0".equals(resp.getError())) {
                    if (null != resp.getMsgs() && resp.getMsgs().size() > 0) {
                        LoadChatDataUtils.saveListData(mContext, resp.getMsgs(), gno, "gp", "N");
                        Intent intent = new Intent("ACTION_PUSH_NEW_DATA" + gno);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

        }
    }
}
