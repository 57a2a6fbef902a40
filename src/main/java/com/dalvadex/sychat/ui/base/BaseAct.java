/*
 * Base activity that, on each creation, sets the status bar to the color_ffffff resource and
 * switches the status bar to light mode.
 */
package com.dalvadex.sychat.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.utils.StatusBarUtil;

public class BaseAct extends AppCompatActivity {
    public Context mContext;

    public BaseAct(){
        // The activity is its own Context, so subclasses can pass mContext wherever a Context is
        // needed.
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
