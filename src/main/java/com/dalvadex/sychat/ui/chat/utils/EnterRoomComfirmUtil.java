/*
 * Shows a bottom popup holding a WebView page that the user confirms before entering a group chat,
 * and turns one in-page navigation into a local broadcast. showComfirmDialog inflates the layout,
 * stores the activity, container and views in static fields, shows the popup and loads the page.
 * MyWebViewClient intercepts each navigation and passes matching URLs to splitUrl, which reads the
 * extType parameter, hides the popup and broadcasts a page path. Because all state is static,
 * showComfirmDialog must run before splitUrl or hideFeeDialog, and each new call replaces the
 * references from the previous one.
 */
package com.dalvadex.sychat.ui.chat.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.view.CustomLinearLayout;
import com.zenbetec.sydal.model.group.GroupModel;

public class EnterRoomComfirmUtil {
    /**
     * Static view references shared with MyWebViewClient and hideFeeDialog; each call to
     * showComfirmDialog overwrites them with the newly inflated dialog.
     */
    public static ImageView iv_left,iv_setting;
    public static WebView wb_fee;
    public static View vReply;

    public static void showComfirmDialog(final ChatAct context, String url, final GroupModel group, final CustomLinearLayout ll_main, final ActionCallbackListener<String> listener){
        // Kept in static fields because the click handlers and splitUrl run after this method has
        // returned and reach the activity and container only through them.
        act = context;
        ll_m = ll_main;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vReply = inflater.inflate(R.layout.layout_enter_room_comfirm,null);
        wb_fee = vReply.findViewById(R.id.wb_fee);
        TextView tv_confirm=vReply.findViewById(R.id.tv_comfirm);
        iv_left=vReply.findViewById(R.id.iv_left);
        iv_setting=vReply.findViewById(R.id.iv_setting);
        // Full width and only as tall as its content; it does not take focus, so the chat screen
        // underneath keeps key input, and outside touches are enabled.
        popupWindow=new PopupWindow(vReply, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animation_gag_tip_ani);

        // Showing is posted to the UI thread and skipped when the activity is finishing, so no
        // popup is attached to a closing window.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!context.isFinishing()){
                    popupWindow.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // JavaScript is on, zoom is off, caching is disabled so each open fetches the page again,
        // and the page gets no file access.
        WebSettings webSettings = wb_fee.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wb_fee.setWebViewClient(new MyWebViewClient());
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLightTouchEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBlockNetworkImage(false);

        if (url!=null){
            wb_fee.loadUrl(url);
        }else {
            wb_fee.loadUrl("");
        }

        // Confirming only notifies the caller with a null result; this handler does not close the
        // popup itself.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuccess(null);
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.backFromEnterInfoAction();
            }
        });
        // Clears the activity's showEnterInfoComfirm flag and dismisses the popup before handing
        // over to the activity's settings action.
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.showEnterInfoComfirm = false;
                EnterRoomComfirmUtil.hideFeeDialog(ll_m);
                act.toSetting();
            }
        });
    }

    public static ChatAct act;
    public static CustomLinearLayout ll_m;
    public static PopupWindow popupWindow;

    /**
     * vReply is cleared first, so only the first call after a show reaches dismiss and later calls
     * do nothing; any exception raised while dismissing is swallowed.
     */
    public static void hideFeeDialog(CustomLinearLayout ll){
        if (vReply!=null){
            try {
                vReply=null;
                if (popupWindow!=null){

                    if (popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }

            } catch (Exception e) {

            }

        }
    }

    /**
     * Keeps every navigation inside the dialog's WebView instead of leaving it to default
     * handling, and watches for the checkNextGpb path.
     */
    public static class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            wb_fee.loadUrl(url);
            Log.e("checkNextGpb","shouldOverrideUrlLoading = "+url);
            if (url.contains("app_im/webGroup/checkNextGpb")){
                Log.e("checkNextGpb","跳去小程序 填写入群资料");
                splitUrl(url);
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String qrcode=null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                qrcode=request.getUrl().toString();
            }
            wb_fee.loadUrl(qrcode);
            Log.e("checkNextGpb","shouldOverrideUrlLoading = "+qrcode);
            if (qrcode.contains("app_im/webGroup/checkNextGpb")){
                Log.e("checkNextGpb","跳去小程序 填写入群资料");
                splitUrl(qrcode);
            }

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
            super.onPageFinished(view, url);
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



    /**
     * Example: for a URL ending in ?gno=5&extType=2&sign=x, splitting on extType= leaves 2&sign=x,
     * splitting that on & gives 2, and the broadcast carries pages/perinfo/perinfo?qrCodeType=2. A
     * URL without extType= splits into one piece, so nothing is hidden or sent.
     */
    public static void splitUrl(String qrcode){
        //跳小程序
        String[] tempUrlArr=qrcode.split("extType=");
        if (tempUrlArr!=null&&tempUrlArr.length>1){
            String[] rightUrl=tempUrlArr[1].split("&");
            if (rightUrl!=null&&rightUrl.length>0){
                String extType=rightUrl[0];
                Log.e("enterRoomComfirm","extType val"+extType);
                String unipath="pages/perinfo/perinfo?qrCodeType="+extType;
                // Relies on act and ll_m set by an earlier showComfirmDialog; the popup is
                // dismissed before the broadcast goes out, and only receivers registered in this
                // process for ACTION_TO_GP_UNI get it.
                hideFeeDialog(ll_m);
                Intent intentAction=new Intent("ACTION_TO_GP_UNI");
                intentAction.putExtra("val",unipath);
                LocalBroadcastManager.getInstance(act).sendBroadcast(intentAction);
            }
        }
    }
}
