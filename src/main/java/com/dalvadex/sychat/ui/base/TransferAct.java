/*
 * Relays an intent's string extras as an in-process broadcast: the "tp" extra becomes the
 * broadcast action and "val" is forwarded under the same key. The activity then closes itself
 * within onCreate.
 */
package com.dalvadex.sychat.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.R;

public class TransferAct extends Activity {
    public Context mContext;

    public TransferAct(){
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        String tp = getIntent().getStringExtra("tp");
        String val = getIntent().getStringExtra("val");
        Log.e("TransferAct","VAL = "+val);

        Intent in = new Intent(tp);
        in.putExtra("val",val);
        // Only receivers registered with LocalBroadcastManager in this process and filtering on
        // the tp action get this broadcast.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
        // Finishing inside onCreate closes the activity right after it relays, so the layout set
        // above is not left open.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume","from TransferAct ===========");
    }

}
