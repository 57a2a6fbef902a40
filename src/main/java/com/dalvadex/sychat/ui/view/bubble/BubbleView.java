/*
 * Inflates the bubble layout once per instance and shows it in a focusable popup under a given
 * anchor view, shifted up. While that popup is showing, further calls do nothing; after it is
 * dismissed, the next call builds a new popup around the same layout_2.
 */
package com.dalvadex.sychat.ui.view.bubble;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;

public class BubbleView {
	public FrameLayout layout_2;
	private Context mContext;
	private PopupWindow popupWindow;
	
	/**
	 * Each call builds a new view, so callers must keep the returned object.
	 */
	public static BubbleView getInstance(ChatAct act){
		return new BubbleView(act);
	}
	
	private BubbleView(ChatAct context){
		mContext = context;
		layout_2 = (FrameLayout) ((Activity)mContext).getLayoutInflater().inflate(R.layout.layout_bubble, null,false);
	}
	
	public void createPopupWindow(ChatAct context,View view){
		// Stops a second tap from stacking another popup on top of the visible one.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		popupWindow = new PopupWindow(layout_2, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(view, 0, -60);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

}
