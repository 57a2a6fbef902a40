/*
 * A ProgressDialog drawn with the progress_bar layout: a spinning image, optional message text and
 * an optional progress label. The constructors store the message, whether to show it, and the
 * initial progress text; onCreate reads these to set visibility and then starts the rotation.
 * getUpdataStrCallBack hands out a callback that rewrites the progress label, and clean dismisses
 * the dialog and drops the callback, context and message.
 */
package com.dalvadex.sychat.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ProgressUpdataCallBack;
import com.dalvadex.sychat.ui.utils.StringUtils;

public class MyProgressDialog extends ProgressDialog {
	private Context mContext;
	private String content;
	// 是显示文字
	private boolean isShowText = false;
	public TextView tv_progress_text;
	/**
	 * 进度条缓冲百分比
	 */
	private TextView tv_progress;
	private String progressText;
	/**
	 * The callback writes to tv_progress, which is assigned only in onCreate, so it must not be
	 * used before the dialog has been shown.
	 */
	ProgressUpdataCallBack callback = new ProgressUpdataCallBack() {
		@Override
		public void updata(String str) {
			tv_progress.setText(str);
			tv_progress.invalidate();
		}
	};

	public MyProgressDialog(Context context, String content, boolean isShowText, String progressText) {
		super(context);
		this.mContext = context;
		this.content = content;
		this.isShowText = isShowText;
		this.progressText = progressText;
	}

	public MyProgressDialog(Context context, String content, boolean isShowText) {
		super(context);
		this.mContext = context;
		this.content = content;
		this.isShowText = isShowText;
		progressText = null;
	}

	/**
	 * isShowText stays false with this constructor and the theme constructor, so the message is
	 * hidden even when content is set.
	 */
	public MyProgressDialog(Context context, String content) {
		super(context);
		this.mContext = context;
		this.content = content;
		progressText = null;
	}

	public MyProgressDialog(Context context, int theme, String content) {
		super(context, theme);
		this.mContext = context;
		this.content = content;
		progressText = null;
	}

	private ImageView iv_roll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_bar);
		iv_roll = (ImageView) findViewById(R.id.iv_roll);
		// 获取一个开始动画
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.tip);
		// 设置动画播放器
		animation.setInterpolator(new LinearInterpolator());
		tv_progress_text = (TextView) findViewById(R.id.tv_progress_text);
		// With isShowText true but empty content, the text view keeps its text and visibility from
		// the layout; it is neither shown nor hidden here.
		if (isShowText) {
			if (!StringUtils.isEmpty(content)) {
				tv_progress_text.setText(content);
				tv_progress_text.setVisibility(View.VISIBLE);
			}
		} else {
			tv_progress_text.setVisibility(View.GONE);
		}

		tv_progress = (TextView) findViewById(R.id.tv_progress);
		// The label becomes visible only when progressText is non-empty, so text sent through the
		// callback goes to a hidden view unless an initial text was given.
		if (StringUtils.isEmpty(progressText)) {
			tv_progress.setVisibility(View.GONE);
		} else {
			tv_progress.setText(progressText);
			tv_progress.setVisibility(View.VISIBLE);
		}

		// 使ImageView开启动画
		iv_roll.startAnimation(animation);
	}

	public ProgressUpdataCallBack getUpdataStrCallBack() {
		return callback;
	}

	public void clean() {
		dismiss();
		// After this, getUpdataStrCallBack returns null, but a callback fetched earlier still
		// refers to the same object and can still set the label.
		callback = null;
		mContext = null;
		content = null;
	}
}
