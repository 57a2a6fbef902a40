/*
 * Shows a web page in an AgentWeb view inside ll_content, loading the intent's "url" extra after
 * adding a fromApp parameter and, if none is there, an access_token parameter. onCreate builds the
 * URL and then calls init, which creates the AgentWeb with the WebViewClient from
 * getWebViewClient. That client handles every navigation itself. Links to three follow-up pages
 * become a local broadcast carrying the path after "miniprogram/", non-http links go to an
 * ACTION_VIEW intent, and everything else loads in the same view. The left arrow and the back key
 * both step back through the page history and close the screen when there is none.
 */
package com.dalvadex.sychat.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.agentweb.AgentWeb;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.StatusBarUtil;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;

public class VisitWebAct extends BaseAct implements View.OnClickListener {
    private static final String TAG = "WebAct";
    /**
     * Created once in init; onClick and onKeyDown call back() on it, so both rely on init having
     * run.
     */
    private AgentWeb mAgentWeb;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    /**
     * Starts as the intent's "url" extra and is rewritten in onCreate before init loads it. The
     * extra must be present, because onCreate calls contains on it directly.
     */
    private String url;
    private MsgModel msgModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_visit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        // Binding must come before init, which puts a listener on iv_left and attaches the web
        // view to ll_content.
        ButterKnife.bind(this, this);
        url = getIntent().getStringExtra("url");
        msgModel = (MsgModel) getIntent().getSerializableExtra("msg");
        if (url.contains("?")) {
            if (url.lastIndexOf("&") == url.length() - 1) {
                url = url + "fromApp=" + ChatSelectionSpec.getInstance().fromApp;
            } else {
                url = url + "&fromApp=" + ChatSelectionSpec.getInstance().fromApp;
            }
        } else {
            url = url + "?fromApp=" + ChatSelectionSpec.getInstance().fromApp;
        }
        // The same separator rule adds the stored login token, but only when the URL does not
        // already carry an access_token. After the fromApp step the URL always holds a '?', so
        // here the token follows '&'.
        if (!url.contains("access_token")) {
            if (url.contains("?")) {
                if (url.lastIndexOf("&") == url.length() - 1) {
                    url = url + "access_token=" + LoginDao.getToken(AppConfig.getDb());
                } else {
                    url = url + "&access_token=" + LoginDao.getToken(AppConfig.getDb());
                }
            } else {
                url = url + "?access_token=" + LoginDao.getToken(AppConfig.getDb());
            }
        }
        // Only the text before the first '?' is logged, so the added parameters, the token among
        // them, stay out of the log.
        Log.d(TAG, "=====" + url.split("\\?")[0]);
        init();
    }

    public void init() {
        iv_left.setOnClickListener(this);
        // The custom WebViewClient replaces the default one, so each navigation passes through its
        // shouldOverrideUrlLoading. The -1 layout sizes make the view fill ll_content.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(ll_content, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator()
                .setWebViewClient(getWebViewClient())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.clearWebCache();
        // DOM storage and JavaScript are switched on through the underlying WebSettings of the
        // AgentWeb just created.
        mAgentWeb.getAgentWebSettings().getWebSettings().setDomStorageEnabled(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // back() returns false when there is no earlier page to return to, and only then is the
        // screen closed.
        if (v.getId() == R.id.iv_left) {
            if (!mAgentWeb.back()) {
                finish();
            }
        }
    }


    private WebViewClient getWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The method always returns true, so the WebView never loads a link on its own;
                // each branch below decides what happens.
                super.shouldOverrideUrlLoading(view, request);
                String url = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    url = request.getUrl().toString();
                }
                Log.e("loadUrl", "url = " + url);
                // For the three follow-up paths, splitUrl broadcasts the part after "miniprogram/"
                // and the page itself is not loaded. If the URL has no "miniprogram/", nothing is
                // sent and the navigation is still dropped.
                if (url.contains("pages/follow-up/sz-drug")) {
                    Log.e("sz-drug", "跳去小程序");
                    splitUrl(url);
                    return true;
                }else if (url.contains("pages/follow-up/sz-gestation")){
                    Log.e("sz-gestation", "跳去小程序");
                    splitUrl(url);
                    return true;
                }else if (url.contains("pages/follow-up/sz-childbirth")){
                    Log.e("sz-childbirth", "跳去小程序");
                    splitUrl(url);
                    return true;
                }
                // Schemes other than http(s) are handed to whatever app handles ACTION_VIEW. If no
                // app can take it, a message dialog is shown instead.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showMessage(mContext, "调用第三份APP失败");
                    }
                    return true;
                }
                // Web links are loaded again explicitly in the same view, because returning true
                // cancelled the original load.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //开始加载网页时回调
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //加载网页失败时回调
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                //缩放发生改变时回调
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            // A page whose certificate fails the check is not loaded at all.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //SSL证书校验失败时取消加载
                handler.cancel();
            }

        };
    }

    public void splitUrl(String url) {
        String[] urlS = url.split("miniprogram/");
        if (urlS != null && urlS.length > 1){
            String substr = null;
            substr = urlS[1];
            Log.e("visiweb", "path val" + substr);
            Intent i = new Intent("ACTION_TO_GP_UNI");
            i.putExtra("val", substr);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; only other keys reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mAgentWeb.back()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
