package com.dalvadex.sychat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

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
        super(ChatGrpService.class.getName());
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. Each intent overwrites the
     * stored extras.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        fromJpush = intent.getStringExtra("fromJpush");
        addFriGno = intent.getStringExtra("addFriGno");
        loadGroup();
    }

    private void loadGroup() {
    }
}
