/*
 * Acts as a routing screen for a push notification's intent URI. It reads query parameters from
 * the intent data and tests them in order: group chat, video call, friend request, message id,
 * then a fallback. The first match opens a screen, sends a local broadcast or does nothing. Every
 * path ends by finishing this activity. Any exception, such as missing intent data making
 * getData() return null, is caught and simply finishes the activity.
 */
package com.zenbetec.ihisapp.act.hw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.utils.SharedPreferencesHelper;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.tool.AppConfig;

public class HwPushTranslateAct extends Activity {
    private static final String TAG = "HwPushTranslateAct";
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwpush);
        mContext = this;

        String action = getIntent().toUri(Intent.URI_INTENT_SCHEME);
        Log.e(TAG, "action是:" + action);
        Log.d(TAG, "getIntent====" + getIntent().getData());
        try {
            // This is the first dereference of getData(). When there is no data URI it throws, and
            // the catch below handles it.
            String gno = getIntent().getData().getQueryParameter("gno");
            String msgTp = getIntent().getData().getQueryParameter("msgTp");
            String targetChatId = getIntent().getData().getQueryParameter("targetChatId");
            String oid = getIntent().getData().getQueryParameter("foid");
            String rid = getIntent().getData().getQueryParameter("rid");
            String mid = getIntent().getData().getQueryParameter("mid");
            getIntent().getData().getQueryParameter("mGno");
            // The literal text "null" is rejected as well as an empty gno. msgTp is only checked
            // for presence and is not used after that.
            if (!StringUtils.isEmpty(gno) && !StringUtils.isEmpty(msgTp) && !gno.equals("null")) {
                //如果该群在群列表中存在
                boolean b = GpDao.isExistGp(AppConfig.getDb(), gno);
                // A known group opens its chat directly. An unknown group is handed off through
                // the "gFollowDataAndEnterRoom" local broadcast with just the gno.
                if (b) {
                    Intent intent2 = new Intent(mContext, ChatAct.class);
                    intent2.putExtra("gno", gno);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent2);
                } else {
                    Intent intent1 = new Intent("gFollowDataAndEnterRoom");
                    intent1.putExtra("gno", gno);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                }
                finish();

            } else if (!StringUtils.isEmpty(targetChatId)) {
                // MainAct is started before the call details are stored and broadcast.
                Intent intent2 = new Intent(mContext, MainAct.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent2);

                String lid = getIntent().getData().getQueryParameter("lid");
                String userId = getIntent().getData().getQueryParameter("userId");
                String myChatId = getIntent().getData().getQueryParameter("myChatId");
                // Despite its name, city holds the targetChatId parameter.
                String city = getIntent().getData().getQueryParameter("targetChatId");
                String tips = getIntent().getData().getQueryParameter("tips");

                // Absent parameters are stored as null values. ArrayMap's toString yields a
                // "{key=value, ...}" string in the map's own order, not insertion order, for
                // example "{lid=5, ...}".
                ArrayMap<String, String> param = new ArrayMap<>();
                param.put("lid", lid);
                param.put("userId", userId);
                param.put("myChatId", myChatId);
                param.put("targetChatId", city);
                param.put("tips", tips);
                SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(
                        mContext, "anyChat");
                // The same string is written to the "anyChat" preferences and sent in the
                // broadcast, so it remains readable after the broadcast has been delivered.
                sharedPreferencesHelper.put("anyChat", param.toString());

                Intent intent1 = new Intent("ACTION_D_CALL_VIDEO");
                intent1.putExtra("video", param.toString());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                finish();

            } else if (!StringUtils.isEmpty(oid) && !(StringUtils.isEmpty(rid))) {
                Intent intent2 = new Intent(mContext, FriendInfoAct.class);
                intent2.putExtra("oid", oid);
                intent2.putExtra("request", "Y");
                intent2.putExtra("reqId", rid);

                mContext.startActivity(intent2);
                finish();
            } else if (!StringUtils.isEmpty(mid)) {
                // A message id alone opens nothing and only closes this screen.
                finish();
            } else {
                Intent intent2 = new Intent(mContext, MainAct.class);
                // Unlike the call branch, this fallback sets only NEW_TASK and does not add
                // CLEAR_TOP.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent2);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
