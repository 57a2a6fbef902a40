/*
 * Reports video call errors to the server in the background. The static upload packs the five
 * values into extras and starts the service. onHandleIntent reads them back under the same keys
 * and hands them to uploadAction, which posts them as a form together with the access token. The
 * key strings in upload and onHandleIntent must stay identical.
 */
package com.dalvadex.sychat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoErrorService extends IntentService {
    private Context mContext;


	/**
	 * Callable from any Context; the work runs later on the service's worker thread, not in the
	 * caller.
	 */
	public static void upload(Context context,String errCode,String errMsg,String roomId,String userId,String time ){
		Intent intent = new Intent(context,VideoErrorService.class);
		intent.putExtra("errCode",errCode);
		intent.putExtra("errMsg",errMsg);
		intent.putExtra("roomId",roomId);
		intent.putExtra("userId",userId);
		intent.putExtra("time",time);
		context.startService(intent);

	}
	public VideoErrorService() {
		super(VideoErrorService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		mContext = this;
		String errCode  =intent.getStringExtra("errCode");
		String errMsg = intent.getStringExtra("errMsg");
		String roomId = intent.getStringExtra("roomId");
		String userId =intent.getStringExtra("userId");
		String time = intent.getStringExtra("time");
		uploadAction(mContext,errCode,errMsg,roomId,userId,time);

	}

	/**
	 * Runs synchronously on the worker thread, and without a token nothing is sent. Null values
	 * are left out of the form. Network errors are only printed, and the response is parsed just
	 * to log its error code when that code is "0", so callers learn nothing of the outcome.
	 */
	private void uploadAction(Context mContext,String errCode,String errMsg,String roomId,String userId,String time) {
		Log.e("videoCall Error","===========");
		RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(mContext) + "/app_im/video/collectVideoCallException");

		params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

		params.setCacheMaxAge(30 * 1000);

		params.setConnectTimeout(60 * 1000);
		String myToken = ChatSelectionSpec.getInstance().token;
		
		if(!StringUtils.isEmpty(myToken)) {
			params.addBodyParameter("access_token", myToken);
			if (errCode != null){
				params.addBodyParameter("errCode",errCode);
			}
			if (errMsg != null){
				params.addBodyParameter("errMsg",errMsg);
			}
			if (roomId !=null){
				params.addBodyParameter("roomId",roomId);
			}
			if (userId != null){
				params.addBodyParameter("userId",userId);
			}
			if (time != null){
				params.addBodyParameter("time",time);
			}

			Log.e("videoCall Error",params.getUri());

			String responStr = null;
			try {
				responStr = x.http().postSync(params,String.class);
			} catch(Throwable e) {
				e.printStackTrace();
			}
			if(responStr != null) {
				EntityData resultMsg = EntityData.fromJson(responStr);
				
				if(resultMsg != null && "0".equals(resultMsg.getError())) {
					Log.e("videoCall Error",resultMsg.getError());

				}
			}
		}
	}

}
