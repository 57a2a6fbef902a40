/*
 * Supplies the splash view that the uni mini-program SDK shows while a mini-program loads. The
 * view is a white full-size frame around the inflated splash layout, with its loading indicator
 * running. getSplashView builds the view and keeps it and the indicator in fields. onCloseSplash
 * later uses those same fields, so it must follow getSplashView on the same instance.
 */
package com.zenbetec.ihisapp.act.uniapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wang.avi.AVLoadingIndicatorView;
import com.zenbetec.ihisapp.R;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class MySplashView implements IDCUniMPAppSplashView {
    private FrameLayout splashView;
    private AVLoadingIndicatorView indicatorView;

    @Override
    public View getSplashView(Context context, String appid, String appPath, String sdkversionName) {
        splashView = new FrameLayout(context);
        splashView.setBackgroundColor(Color.WHITE);
        // Inflated with no parent, so the frame can add it with its own match-parent params on the
        // next lines.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_splash, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashView.addView(contentView,params);
        indicatorView = (AVLoadingIndicatorView) contentView.findViewById(R.id.avi);
        indicatorView.show();
        return splashView;
    }

    @Override
    public void onCloseSplash(ViewGroup splashViewContainer) {
        if(splashViewContainer!=null){
            // Removes only the frame this instance built. The indicator below is stopped even when
            // no container is passed.
            splashViewContainer.removeView(splashView);
        }
        indicatorView.hide();
    }
}
