package com.zenbetec.ihisapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.service.ChatGrpService;

public class FriReceiveService extends IntentService {

    private Context mContext;

    public FriReceiveService() {
        super(MsgReceiveService.class.getName());
        this.mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A friend asked, accepted or deleted (F1-F3): a friend's chat is a group, so the groups are
        // refreshed as after MainAct.autoAddFri: the main mini program's list and the stored ones.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("G1"));
        mContext.startService(new Intent(mContext, ChatGrpService.class));
    }


}
