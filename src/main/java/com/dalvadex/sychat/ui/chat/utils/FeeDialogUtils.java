/*
 * Shows a fee notice by adding a WebView panel to a FrameLayout supplied by the caller, with a
 * loading animation that stays until the page finishes. showFeeDialog inflates the panel, sets the
 * payment button text, configures and loads the WebView and wires the button to the listener.
 * MyWebViewClient keeps navigation inside the panel and hides the animation when a page finishes,
 * and hideFeeDialog removes the panel from the container. Views live in static fields, so each
 * call replaces the previous panel's references.
 */
package com.dalvadex.sychat.ui.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.group.GpPaymentModel;
import com.zenbetec.sydal.model.group.GroupModel;

public class FeeDialogUtils {
    /**
     * Static so MyWebViewClient can reach the views; they refer to the panel from the most recent
     * showFeeDialog call.
     */
    public static ImageView iv_refresh;
    public static WebView wb_fee;
    public static View vReply;

    /**
     * model must be non-null because its button label is read without a check; the panel is added
     * directly into fl_bg and stays there until hideFeeDialog removes it.
     */
    public static void showFeeDialog(final Context context, String url, GroupModel group, GpPaymentModel model, final FrameLayout fl_bg, final ActionCallbackListener<String> listener){
        LayoutInflater inflater = LayoutInflater.from(context);
        vReply = inflater.inflate(R.layout.layout_fee_tip,null);
        wb_fee = vReply.findViewById(R.id.wb_fee);
        TextView tv_payment_action=vReply.findViewById(R.id.tv_payment_action);
        iv_refresh = vReply.findViewById(R.id.iv_refresh);
        fl_bg.addView(vReply);

        // Uses the server-supplied button label when it is non-empty, otherwise the lb_to_pay
        // string resource.
        if (!StringUtils.isEmpty(model.geteBtn())){
            tv_payment_action.setText(model.geteBtn());
        }else {
            tv_payment_action.setText(context.getString(R.string.lb_to_pay));
        }
        iv_refresh.setImageResource(R.drawable.anim_gp_fee_load);
        //获取动画资源
        AnimationDrawable drawable = (AnimationDrawable) iv_refresh.getDrawable();
        //开始执行动画
        drawable.start();
        WebSettings webSettings = wb_fee.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //程序自行处理,
        wb_fee.setWebViewClient(new MyWebViewClient());
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);         //不支持缩放
        webSettings.setDisplayZoomControls(false);   //隐藏缩放工具

        webSettings.setSupportMultipleWindows(false); //多窗体

        webSettings.setUseWideViewPort(true);         //将图片调整到适合WebView的大小

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存

        webSettings.setAllowFileAccess(false);// 禁止访问文件数据

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setLightTouchEnabled(true);   //设置支持触摸

        webSettings.setDefaultTextEncodingName("UTF-8");//解决中文乱码

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级

        webSettings.setBlockNetworkImage(false);

        // With no url, a fixed fallback fee page is loaded instead.
        if (url!=null){
            wb_fee.loadUrl(url);
        }else {
            wb_fee.loadUrl("http://fee.example/play_sq.html");
        }

        // The button only reports to the listener with a null result; the panel stays in place
        // until hideFeeDialog is called.
        tv_payment_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuccess(null);
            }
        });


    }

    /**
     * Removes the panel from the container passed in, which has to be the one given to
     * showFeeDialog; vReply is not cleared, and any exception is swallowed.
     */
    public static void hideFeeDialog(FrameLayout fl_bg){
        if (vReply!=null){
            try {
                fl_bg.removeView(vReply);
            } catch (Exception e) {

            }

        }
    }

    public static class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            wb_fee.loadUrl(url);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished load, including links followed inside the panel, and hides
            // the loading image of the latest panel.
            super.onPageFinished(view, url);
            iv_refresh.setVisibility(View.GONE);
        }


        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }
}
