/*
 * Grid view that reports a height large enough for all its rows, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.dalvadex.sychat.ui.chat.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyRcmtGridView extends GridView {
	
	public MyRcmtGridView(Context context) {
		super(context);
	}

	public MyRcmtGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRcmtGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because a MeasureSpec keeps its mode in the top two
		// bits, and AT_MOST lets the grid take its full content height.
		final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
