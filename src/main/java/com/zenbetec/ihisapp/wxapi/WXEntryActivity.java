package com.zenbetec.ihisapp.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Implements IWXAPIEventHandler, but onReq ignores requests and onResp only logs the response's
 * errCode; lifecycle methods only log.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("WXEntryActivity","create");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("WXEntryActivity","onResume");
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only logs errCode; the result is not passed on anywhere else.
		Log.d("WXEntryActivity","WXEntryActivity, errCode = "+resp.errCode);
	}
}
