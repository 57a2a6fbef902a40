/*
 * Builds a two-row call menu, video and audio, in a popup that dims the chat screen while it is
 * open. Tapping a row first dismisses the popup and restores full brightness, then passes 0 or 1
 * to onListener. If the popup is dismissed any other way, poponDismissListener resets the window
 * alpha.
 */
package com.dalvadex.sychat.ui.view.bubble;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;

public class VideoMenuView {
	public FrameLayout layout_2;
	private ChatAct mContext;
	private PopupWindow popupWindow;
	/**
	 * May stay null; taps then only close the menu.
	 */
	public OnVideoMenuListener onListener;
	/**
	 * Each call inflates a fresh menu, so set onListener on the returned object.
	 */
	public static VideoMenuView getInstance(ChatAct act){
		return new VideoMenuView(act);
	}
	
	private VideoMenuView(ChatAct context){
		mContext = context;
		layout_2 = (FrameLayout) mContext.getLayoutInflater().inflate(R.layout.layout_menu_bubble, null,false);
		LinearLayout ll_video = (LinearLayout)layout_2.findViewById(R.id.ll_video);
		LinearLayout ll_audio = (LinearLayout)layout_2.findViewById(R.id.ll_audio);
		ll_video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing first means the listener runs with the window already back to full
				// opacity.
				dimissPop();
				if(onListener!=null)
					onListener.onclick(0);
			}
		});
		ll_audio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dimissPop();
				if(onListener!=null)
					onListener.onclick(1);
			}
		});
	}
	
	public void createPopupWindow(ChatAct context,View view,boolean boo){
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		popupWindow = new PopupWindow(layout_2, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(view, 0, -60);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// Dims the whole activity window to half opacity so the menu stands out.
		backgroundAlpha(context, 0.5f);
		// Outside taps or back presses end here, so brightness is restored even without dimissPop.
		popupWindow.setOnDismissListener(new poponDismissListener());
	}
	
	private void dimissPop(){
		if (popupWindow != null && popupWindow.isShowing()) {
			backgroundAlpha(mContext, 1f);
			popupWindow.dismiss();
		}
	}
	/**
	 * Window attributes must be written back with setAttributes for the new alpha to take effect.
	 */
	private void backgroundAlpha(ChatAct context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().setAttributes(lp);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(mContext, 1f);
		}
		
	}
}
