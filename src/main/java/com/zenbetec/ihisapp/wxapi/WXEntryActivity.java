package com.zenbetec.ihisapp.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenbetec.ihisapp.app.MyApp;

/**
 * Hands the intent WeChat delivers to the SDK; onReq ignores requests and onResp logs the
 * response's errCode and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("WXEntryActivity","create");
		MyApp.getInstance().iwxapi.handleIntent(getIntent(), this);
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
		finish();
	}
}
