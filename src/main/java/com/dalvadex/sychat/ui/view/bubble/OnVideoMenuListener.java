/*
 * Callback through which VideoMenuView reports which menu row was tapped.
 */
package com.dalvadex.sychat.ui.view.bubble;

public interface OnVideoMenuListener {
	public void onclick(int type);//0==视频通话。1==语音通话
}
