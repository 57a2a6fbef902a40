package com.zenbetec.ihisapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class FriReceiveService extends IntentService {

    private Context mContext;

    public FriReceiveService() {
        super(MsgReceiveService.class.getName());
        this.mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }


}
