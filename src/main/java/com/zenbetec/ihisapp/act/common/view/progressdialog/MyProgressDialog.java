/*
 * Shows a progress dialog with a custom layout: an image running the ani_progress animation and
 * two optional text lines. The constructors only store the message, whether to show it and an
 * optional progress text. onCreate reads these values once, so they must be set when the dialog is
 * built. It inflates the layout, finds the views, sets their text and visibility, and then starts
 * the animation.
 */
package com.zenbetec.ihisapp.act.common.view.progressdialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetec.ihisapp.R;
import com.zenbetec.wetool.tool.Tool;

/**
 * <p>
 * ClassName: MyProgressDialog
 * </p>
 * <p>
 * Description: 旋转进进度
 * </p>
 */
public class MyProgressDialog extends ProgressDialog {
    private Context mContext;
    private ImageView iv_roll;
    private String content;
    /**
     * Public, but null until onCreate has run, so callers must not touch it before the dialog is
     * shown.
     */
    public TextView tv_progress_text;
    private boolean isShowText = false;
    private String progressText;
    private TextView tv_progress;

    public MyProgressDialog(Context context, int theme, String text) {
        super(context, theme);
        this.mContext = context;
        content = text;
        // Left null so that onCreate hides the tv_progress line.
        progressText = null;
    }

    public MyProgressDialog(Context context, String text) {
        super(context);
        this.mContext = context;
        content = text;
        progressText = null;
    }

    public MyProgressDialog(Context context, String text, boolean isShow) {
        super(context);
        this.mContext = context;
        content = text;
        isShowText = isShow;
        progressText = null;
    }

    public MyProgressDialog(Context context, String text, boolean isShow, String progressText) {
        super(context);
        this.mContext = context;
        content = text;
        isShowText = isShow;
        this.progressText = progressText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_progress_bar);
        iv_roll = (ImageView) findViewById(R.id.iv_roll);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.ani_progress);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the animation at a constant speed, with no easing at each
        // cycle's start or end.
        animation.setInterpolator(lin);
        tv_progress_text = (TextView) findViewById(R.id.tv_progress_text);
        // If showing is on but Tool.isEmpty reports the content as empty, neither branch changes
        // the view, so it keeps the visibility the layout gives it.
        if (isShowText) {
            if (!Tool.isEmpty(content)){
                tv_progress_text.setText(content);
                tv_progress_text.setVisibility(View.VISIBLE);
            }
        } else {
            tv_progress_text.setVisibility(View.GONE);
        }

        tv_progress = (TextView) findViewById(R.id.tv_progress);
        // A null or empty progress text hides the second line entirely, so no blank line takes up
        // space.
        if (Tool.isEmpty(progressText)){
            tv_progress.setVisibility(View.GONE);
        } else {
            tv_progress.setText(progressText);
            tv_progress.setVisibility(View.VISIBLE);
        }
        iv_roll.startAnimation(animation);
    }
}
