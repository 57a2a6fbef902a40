/*
 * Helpers for the friend info screens. One shows a single custom confirm dialog at a time; three
 * post a request to the chat server and hand the parsed PayOrderResp to a callback. Each request
 * method checks the network, builds its URL on the base from LoadChatDataUtils.getSSL, shows a
 * progress dialog, and posts with HttpUtil. A Handler then parses the reply, calls the listener
 * for codes "0" and "-7" or toasts otherwise, and hides the progress dialog. Each request method
 * creates a Handler, so it must be called on a thread with a Looper.
 */
package com.dalvadex.sychat.ui.fri.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.zenbetec.sydal.model.contact.PayOrderResp;

import org.xutils.http.RequestParams;

public class FriendinfoUtils {

	/**
	 * The dialog now showing, shared by every caller of showConfirmDialog. Because it is static,
	 * it keeps that dialog's Context reachable until the dismiss listener clears it.
	 */
	public static AlertDialog myDialog;
	
	public static void showConfirmDialog(final Context mContext, String message,
			View.OnClickListener confirm, View.OnClickListener cancel) {
		// Only one confirm dialog is kept: a new call closes the one already shown before
		// replacing it.
		if (myDialog != null) {
			myDialog.dismiss();
		}
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();// 创建对话框
		myDialog = dialog;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The identity check stops a late dismissal of an older dialog from clearing
				// myDialog once it points at a newer one.
				if (myDialog == dialog) {
					myDialog = null;
				}
			}
		});
		myDialog.show();
		// 注意：以下几行代码必须在AlertDialog.show()方法之后，
		// 否则会出现AlertDialog一角样式
		myDialog.getWindow().setContentView(R.layout.layout_dialog);
		myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		TextView tv_content = (TextView) myDialog.getWindow().findViewById(
				R.id.tv_content);
		TextView tv_sure = (TextView) myDialog.getWindow().findViewById(
				R.id.tv_sure);
		TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(
				R.id.tv_cancel);
		tv_content.setText(message);
		// Nothing here closes the dialog on a tap, so the confirm and cancel listeners must
		// dismiss myDialog if it should go away.
		tv_sure.setOnClickListener(confirm);
		tv_cancel.setOnClickListener(cancel);
	}

	/**
	 * 获取对方电话号码，需要支付费用的接口
	 * @param listener 回调方法，结果处理放在这里
	 */
	public static void getPhoneByFee(final Context mContext,String fdId,
			final ActionCallbackListener<PayOrderResp> listener) {
		// With no network the request is not sent; only a server-error toast appears and the
		// listener is never called.
		if (NetUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams(
					LoadChatDataUtils.getSSL(mContext) + "/god/order/v2/pqjio");
			params.addParameter("fdId", fdId);
			// This progress dialog is closed at the end of handleMessage for every message,
			// whatever its what value or outcome.
			DialogUtils.showProgressWithContent("", mContext, "", false);
			HttpUtil.getInstance().HttpPost(params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					// Only what 0 is handled. Any other message just closes the progress dialog,
					// and the listener gets neither callback.
					case 0:
						if (msg != null && msg.toString() != null) {
							final PayOrderResp payOrderResp = PayOrderResp
									.fromJson(msg.obj.toString());
							if (payOrderResp != null) {
								// "0" is success and "-7" goes to onFailure with the charge tip
								// text. Any other code, or a null parse result, only shows a
								// toast, so the caller hears nothing back in those cases.
								if ("0".equals(payOrderResp
										.getError())) {
									listener.onSuccess(payOrderResp);
								} else if ("-7".equals(payOrderResp.getError())) {
									listener.onFailure("-7",mContext.getString(R.string.lb_get_phone_charge_tip));
								} else {
									ToastUtil
											.show(mContext,
													mContext.getString(R.string.msg_err_server));
								}
							} else {
								ToastUtil.show(mContext,
										mContext.getString(R.string.msg_err_server));
							}
						}
						break;
					}
					DialogUtils.disProgress("");
				}
			}, null, null);
		} else {
			ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
		}
	}

	/**
	 * 付费添加好友的接口
	 * 
	 * @param mContext
	 * @param fdId
	 *            好友id
	 */
	public static void addFriendWithFee(final Context mContext, String fdId,
			final ActionCallbackListener<PayOrderResp> listener) {
		// Same flow as getPhoneByFee, posted to the pqjfo order path with the friend id as fdId.
		// The -7 code again maps to the phone charge tip text.
		if (NetUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams(
					LoadChatDataUtils.getSSL(mContext) + "/god/order/v2/pqjfo");
			params.addParameter("fdId", fdId);
			DialogUtils.showProgressWithContent("", mContext, "", false);
			HttpUtil.getInstance().HttpPost(params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:
						if (msg != null && msg.toString() != null) {
							final PayOrderResp payOrderResp = PayOrderResp
									.fromJson(msg.obj.toString());
							if (payOrderResp != null) {
								if ("0".equals(payOrderResp
										.getError())) {
									listener.onSuccess(payOrderResp);
								} else if ("-7".equals(payOrderResp.getError())) {
									listener.onFailure("-7",mContext.getString(R.string.lb_get_phone_charge_tip));
								} else {
									ToastUtil
											.show(mContext,
													mContext.getString(R.string.msg_err_server));
								}
							} else {
								ToastUtil.show(mContext,
										mContext.getString(R.string.msg_err_server));
							}
						}
						break;
					}
					DialogUtils.disProgress("");
				}
			}, null, null);
		} else {
			ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
		}
	}
	

	/**
	 * 请求添加好友
	 * 
	 * @param oid 对方id
	 */
	public static void addFriend(final Context mContext, String oid,String ds,
			final ActionCallbackListener<PayOrderResp> listener) {
		// Same flow, sending oid and ds to the friend request path. The reply is also read as a
		// PayOrderResp, and -7 again yields the phone charge tip text.
		if (NetUtils.isNetworkConnected(mContext)) {
			RequestParams params = new RequestParams(
					LoadChatDataUtils.getSSL(mContext) + "/app_im/ct/requestFriend");
			params.addParameter("oid", oid);
			params.addParameter("ds", ds);
			
			DialogUtils.showProgressWithContent("", mContext, "", false);
			HttpUtil.getInstance().HttpPost(params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:
						if (msg != null && msg.toString() != null) {
							final PayOrderResp payOrderResp = PayOrderResp
									.fromJson(msg.obj.toString());
							if (payOrderResp != null) {
								if ("0".equals(payOrderResp
										.getError())) {
									listener.onSuccess(payOrderResp);
								} else if ("-7".equals(payOrderResp.getError())) {
									listener.onFailure("-7",mContext.getString(R.string.lb_get_phone_charge_tip));
								} else {
									ToastUtil
											.show(mContext,
													mContext.getString(R.string.msg_err_server));
								}
							} else {
								ToastUtil.show(mContext,
										mContext.getString(R.string.msg_err_server));
							}
						}
						break;
					}
					DialogUtils.disProgress("");
				}
			}, null, null);
		} else {
			ToastUtil.show(mContext, mContext.getString(R.string.msg_err_server));
		}
	}
}
