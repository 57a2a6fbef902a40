/*
 * Supplies the splash view for the DCloud mini-program SDK. getSplashView builds a white
 * FrameLayout that holds the inflated layout_splash_chat layout and keeps it in a field.
 * onCloseSplash removes that same view from the container it is given.
 */
package com.dalvadex.sychat.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalvadex.sychat.R;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

/**
 * 自定义启动图
 */
public class ChatSplashView implements IDCUniMPAppSplashView {


    /**
     * Holds only the view from the latest getSplashView call, so onCloseSplash removes the most
     * recent splash and no earlier one.
     */
    private FrameLayout splashView;
    /**
     * UniMPView增加到启动图之前回调
     * @param context
     * @param appid
     * @param path
     * @param query
     */
    @Override
    public View getSplashView(Context context, String appid, String path, String query) {


        splashView= new FrameLayout(context);
        splashView.setBackgroundColor(Color.WHITE);
        // 使用自定义布局添加启动logo
        ViewGroup customHolderView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_splash_chat, null);
        // MATCH_PARENT in both directions makes the inflated layout cover the whole white frame.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        splashView.addView(customHolderView, params);
        return splashView;
    }


    @Override
    public void onCloseSplash(ViewGroup vg) {
        // A null container is ignored, and the splash view is then left where it is.
        if(null!=vg){
            vg.removeView(splashView);
        }
    }

}
