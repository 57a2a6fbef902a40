/*
 * Relays an intent's "tp" extra as the action of a local broadcast, passing "val" along as the
 * "val" extra when it is present.
 */
package com.dalvadex.sychat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UniService extends IntentService {
	public static final String TAG="UniService";
	
	/**
	 * The field initializer runs at construction, so mContext is the service itself.
	 */
	private Context mContext = this;
	
	public UniService() {
		super(UniService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent it) {
		
		String tp = it.getStringExtra("tp");
		String val = it.getStringExtra("val");
		
		Log.e(TAG, "tp = " + tp);
		Log.e(TAG, "VAL = " + val);
		
		Intent intent = new Intent(tp);
		if (val != null){
			intent.putExtra("val",val);
		}
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

}
