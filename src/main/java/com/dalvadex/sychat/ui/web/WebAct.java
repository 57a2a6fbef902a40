/*
 * Shows a titled web page in an AgentWeb view and, when a "msg" extra is present, counts the
 * seconds the page stays open. onCreate sets the optional title and builds the URL with the same
 * fromApp and access_token rules used by VisitWebAct. It then calls init to set up the toolbar and
 * web view, and starts the one-second timer if msgModel is set. onDestroy stops the timer and
 * sends the count through LoadChatDataUtils.saveReadWebTime. A successful save is followed by an
 * ACTION_CHAT_READ_WEB local broadcast carrying the message's gmid.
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
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.agentweb.AgentWeb;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

public class WebAct extends BaseAct implements View.OnClickListener {
    private static final String TAG = "WebAct";
    private AgentWeb mAgentWeb;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ll_live)
    LinearLayout ll_live;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.view_l)
    View view_l;
    @BindView(R.id.tv_back_lock)
    TextView tv_back_lock;
    private String url;
    /**
     * When non-null, it switches on the reading timer and supplies gmid and gno for the save in
     * onDestroy.
     */
    private MsgModel msgModel;

    private boolean isEnterChat;

    /**
     * Non-null only between createLookTimer and cancelLookTimer.
     */
    Timer lookTimer;
    /**
     * Whole seconds counted by the timer. It is changed only on the main thread, where each timer
     * tick posts its increment.
     */
    int lookSec = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ButterKnife.bind(this, this);

        url = getIntent().getStringExtra("url");
        msgModel = (MsgModel) getIntent().getSerializableExtra("msg");
        // The title extra is optional; without it tv_title keeps its layout text.
        String title = getIntent().getStringExtra("title");
        if (title!=null){
            tv_title.setText(title);
        }
        if (url.contains("?")) {
            if (url.lastIndexOf("&") == url.length() - 1) {
                url = url + "fromApp=" + ChatSelectionSpec.getInstance().fromApp;
            } else {
                url = url + "&fromApp=" + ChatSelectionSpec.getInstance().fromApp;
            }
        } else {
            url = url + "?fromApp=" + ChatSelectionSpec.getInstance().fromApp;
        }

        // The login token is added only when the URL has no access_token yet. After the step above
        // the URL always contains '?', so the token follows '&'.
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
        // Logs only the address before the first '?', which keeps the token out of the log.
        Log.d(TAG, "=====" + url.split("\\?")[0]);
        init();

        // The counter is reset before the timer starts, so a fresh screen always begins at zero
        // seconds.
        if (msgModel != null) {
            lookSec = 0;
            createLookTimer();
        }
    }

    public void init() {
        // The toolbar is trimmed to the back arrow, close button and title. INVISIBLE keeps
        // ll_share's space in the layout, while GONE removes ll_live and view_l entirely.
        ll_live.setVisibility(View.GONE);
        view_l.setVisibility(View.GONE);
        iv_finish.setVisibility(View.VISIBLE);
        ll_share.setVisibility(View.INVISIBLE);
        iv_left.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        // The WebViewClient from getWebViewClient replaces the default one. The -1 sizes make the
        // view fill ll_content.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(ll_content, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator()
                .setWebViewClient(getWebViewClient())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.clearWebCache();
        mAgentWeb.getAgentWebSettings().getWebSettings().setDomStorageEnabled(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left arrow steps back through page history and closes the screen only when back()
        // reports no earlier page. iv_finish closes it at once.
        if (id == R.id.iv_left) {
            if (!mAgentWeb.back()) {
                finish();
            }
        } else if (id == R.id.iv_finish) {
            finish();
        }
    }

    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Always returns true, so the WebView never follows a link by itself; the code
                // below decides each case.
                super.shouldOverrideUrlLoading(view, request);
                String url = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    url = request.getUrl().toString();
                }
                // Reaching the vote-success address tells the chat screen to fetch new messages.
                // The page still loads through the steps below.
                if(url.contains("/god/webGroup/v2/saveVoteSuccess")){
                    Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
                // Non-http schemes are passed to another app through ACTION_VIEW. If no app can
                // handle them, the failure is dropped without a message.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    return true;
                }
                // Web links are reloaded explicitly in the same view, because returning true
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

            // Loading stops whenever certificate verification fails.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //SSL证书校验失败时取消加载
                handler.cancel();
            }

        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It behaves like the left arrow, stepping back or
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mAgentWeb.back()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The Timer thread never touches lookSec directly. Each tick posts the increment to the main
     * thread, where onDestroy also reads the value.
     */
    private void createLookTimer() {
        Log.e("createLookTimer", "开始计时");
        lookTimer = new Timer();
        TimerTask lookTask = new TimerTask() {
            @Override
            public void run() {
                //在主线程中累加浏览秒数
                WebAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lookSec++;
                    }
                });

            }
        };
        //定时器执行定时任务，轮询
        lookTimer.schedule(lookTask, 1000, 1000);
    }

    private void cancelLookTimer() {
        // Safe to call more than once; the null check skips an already cancelled timer.
        if (lookTimer != null) {
            lookTimer.cancel();
            lookTimer = null;
        }
    }

    private void saveReadWebTm() {
        // Needs a non-null msgModel, which onDestroy checks. The count goes as a decimal string,
        // e.g. "3", and failures are ignored.
        LoadChatDataUtils.saveReadWebTime(mContext, msgModel.getGmid(), msgModel.getGno(), lookSec + "", new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                Intent i = new Intent("ACTION_CHAT_READ_WEB");
                i.putExtra("gmid", msgModel.getGmid());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before saving, so the value sent is final. The counter is then
        // reset to zero.
        if (msgModel != null) {
            cancelLookTimer();
            saveReadWebTm();
            lookSec = 0;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isEnterChat = false;
    }
}
