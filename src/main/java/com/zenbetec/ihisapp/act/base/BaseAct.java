/*
 * Base activity that, on creation, sets the status bar to white and makes it transparent, then
 * stores itself in mContext for subclasses to use.
 */
package com.zenbetec.ihisapp.act.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbetec.ihisapp.R;
import com.zenbetec.wetool.statusbar.StatusBarUtil;

public class BaseAct extends AppCompatActivity {
    public Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(this);
        mContext = this;
    }
}
