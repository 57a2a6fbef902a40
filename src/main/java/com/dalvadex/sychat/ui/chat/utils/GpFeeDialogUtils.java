/*
 * Shows one bottom pop-up holding a web page, a pay button and an optional cancel button, and runs
 * a looping ticker that slides random entries of a list across the pop-up's tip text. The static
 * showReport flag turns a second showReportView call into a no-op until a dismiss listener clears
 * it. showAni needs tv_tip to have been set by showReportView first. It then chains showUsrStr,
 * crateAni and the four start*PopsAnimTrans steps on delayed Handler posts, and each stage checks
 * canShowUsr, so clearing that flag stops the loop. All state is static and shared across calls.
 */
package com.dalvadex.sychat.ui.chat.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.abs.OnDismissListener;
import com.dalvadex.sychat.ui.chat.oview.ReportView;
import com.dalvadex.sychat.ui.utils.Const;
import com.dalvadex.sychat.ui.utils.RcmUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.CusWebView;

import java.util.List;

public class GpFeeDialogUtils {
    public static ReportView bottomView;          // 充值界面

    public static boolean showReport = false;       // 充值界面是否已显示

    /**
     * Gate read by each delayed ticker step. Only showAni sets it true; opening a new pop-up or
     * the cancel dismiss listener clears it.
     */
    public static boolean canShowUsr = false;
    /**
     * Index of the entry last shown; every random pick overwrites it.
     */
    private static int currentIdx = 0;
    /**
     * Each stage's animator is cached and reused on every loop. It keeps the tv_tip and screen
     * width from when it was built until showAni clears it.
     */
    private static ObjectAnimator objectAnimatorX;
    private static ObjectAnimator objectAnimator2X;
    private static ObjectAnimator objectAnimator3X;
    private static ObjectAnimator objectAnimator4X;
    /**
     * Entries cycled by the ticker; each one is passed through StringUtils.decode before display.
     */
    private static List<String> recentUsrs;


    public static void showReportView(Context activity, String url, String charge, String cancelFlag, ActionCallbackListener<String> listener) {

        // Re-entry guard: while a pop-up is marked shown, further calls return without touching it
        // or the listener.
        if (showReport) {
            return;
        }
        showReport = true;
        // Stops any ticker left running from an earlier pop-up until showAni is called again.
        canShowUsr = false;
        // 创建底部弹框
        bottomView = new ReportView(activity, R.layout.layout_fee_pop);
        final CusWebView wb_fee = (CusWebView) bottomView.findViewById(R.id.wb_fee);
        final ImageView iv_refresh = (ImageView) bottomView.findViewById(R.id.iv_refresh);
        TextView tvPay = (TextView) bottomView.findViewById(R.id.tv_pay);
        final TextView tvCancel = (TextView) bottomView.findViewById(R.id.tv_cancel);

        // Stored statically so the ticker methods can animate this pop-up's tip view.
        tv_tip = (TextView) bottomView.findViewById(R.id.tv_tip);

        // The spinner runs until onPageFinished hides it. With a null url no page is requested, so
        // nothing hides it.
        RcmUtils.createLoadingAni(activity, iv_refresh);
        WebSettings websettings = wb_fee.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setBuiltInZoomControls(false);
        websettings.setSupportZoom(false);
        websettings.setDisplayZoomControls(false);
        websettings.setSupportMultipleWindows(false);
        websettings.setUseWideViewPort(true);
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websettings.setAllowFileAccess(false);
        websettings.setAllowFileAccessFromFileURLs(false);
        websettings.setAllowUniversalAccessFromFileURLs(false);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        websettings.setLightTouchEnabled(true);
        websettings.setDefaultTextEncodingName("UTF-8");
        websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images are held back at first and released in onProgressChanged once progress passes 80,
        // so text lays out before images load.
        websettings.setBlockNetworkImage(true);
        wb_fee.setVerticalScrollBarEnabled(false);
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        websettings.setLoadWithOverviewMode(true);
        websettings.setPluginState(WebSettings.PluginState.ON);
        wb_fee.getSettings().setUseWideViewPort(true);    //将图片调整到适合webview的大小
        wb_fee.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress > 80) {
                    view.getSettings().setBlockNetworkImage(false);
                }
            }
        });
        if (url != null)
            wb_fee.loadUrl(url);

        if ("Y".equals(cancelFlag)) {
            tvCancel.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(charge)) {
            tvPay.setText(charge);
        }
        // Pay reports to the caller with a null value; closing the pop-up is left to the listener.
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuccess(null);
            }
        });
        wb_fee.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {                     /* WEB VIEW 加载界面*/
                // Every navigation is loaded in this same view, and returning true keeps the
                // system from handling it elsewhere.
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
            public void onPageFinished(WebView view, String url) {  /* WEB VIEW 加载完成*/
                super.onPageFinished(view, url);
                // Stops and hides the spinner from createLoadingAni once a page finishes.
                iv_refresh.clearAnimation();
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
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only registers a dismiss listener. When ReportView invokes it, showReport and
                // canShowUsr are reset, which lets showReportView open a pop-up again and stops
                // the ticker.
                bottomView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object data) {
                        showReport = false;
                        canShowUsr = false;
                    }
                });
            }
        });
        bottomView.show();
    }

    /**
     * Restarts the ticker with a new list. Ending and nulling the four animators makes the next
     * loop rebuild them against the current tv_tip and Const.screenWidth, and the first entry is
     * then shown with no extra wait.
     */
    public static void showAni(List<String> recentUsrs) {
        currentIdx = 0;
        GpFeeDialogUtils.recentUsrs = recentUsrs;
        canShowUsr = true;
        if (objectAnimatorX != null) {
            objectAnimatorX.end();
        }
        if (objectAnimator2X != null) {
            objectAnimator2X.end();
        }
        if (objectAnimator3X != null) {
            objectAnimator3X.end();
        }
        if (objectAnimator4X != null) {
            objectAnimator4X.end();
        }
        objectAnimatorX = null;
        objectAnimator2X = null;
        objectAnimator3X = null;
        objectAnimator4X = null;
        showUsrStr(true);
    }

    public static TextView tv_tip;

    private static void showUsrStr(boolean isNow) {
        // Picks a random index in 0..size-1: size 5 with random 0.93 gives 4. Repeats are
        // possible, and an empty list gives index 0, so get throws.
        currentIdx = (int) (Math.random() * recentUsrs.size());
        String usr = recentUsrs.get(currentIdx);
        tv_tip.setText(StringUtils.decode(usr));
        if (isNow) {
            crateAni();
        } else {
            // Yields 1 or 2, so each later loop waits 1 or 2 seconds before crateAni's own delays
            // start.
            int sec = (int) (Math.random() * 2 + 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    crateAni();
                }
            }, sec * 1000);
        }
    }

    /**
     * Posts the four stages at offsets that match the animation durations: slide one runs
     * 1000–2000 ms, slide two 2000–2800 ms, slide three 2800–3200 ms, and the reset fires at 3200
     * ms, where the next entry is scheduled.
     */
    private static void crateAni() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowUsr) {
                    startPopsAnimTrans();
                }
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowUsr) {
                    start2PopsAnimTrans();
                }
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowUsr) {
                    start3PopsAnimTrans();
                }
            }
        }, 2800);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reset runs even after canShowUsr is cleared, so the tip always returns to
                // offset 0; only the next pick is gated.
                start4PopsAnimTrans();
                if (canShowUsr) {
                    showUsrStr(false);
                }
            }
        }, 3200);
    }

    private static void startPopsAnimTrans() {
        float[] f;
        if (objectAnimatorX == null) {
            // Moves left from 0 to 300 - screenWidth; a width of 1080 gives 0 to -780 over 1000
            // ms.
            f = new float[]{0, 300 - Const.screenWidth};
            objectAnimatorX = ObjectAnimator.ofFloat(tv_tip, "translationX", f);
            objectAnimatorX.setDuration(1000);
        }
        objectAnimatorX.start();
    }

    private static void start2PopsAnimTrans() {
        float[] f;
        if (objectAnimator2X == null) {
            // Continues from where stage one ends; a width of 1080 gives -780 to -1000 over 800
            // ms.
            f = new float[]{300 - Const.screenWidth, 80 - Const.screenWidth};
            objectAnimator2X = ObjectAnimator.ofFloat(tv_tip, "translationX", f);
            objectAnimator2X.setDuration(800);
        }
        objectAnimator2X.start();
    }

    private static void start3PopsAnimTrans() {
        float[] f;
        if (objectAnimator3X == null) {
            // Pushes the text far off the left; a width of 1080 gives -1000 to -2080 over 400 ms.
            f = new float[]{80 - Const.screenWidth, -Const.screenWidth - 1000};
            objectAnimator3X = ObjectAnimator.ofFloat(tv_tip, "translationX", f);
            objectAnimator3X.setDuration(400);
        }
        objectAnimator3X.start();
    }

    private static void start4PopsAnimTrans() {
        float[] f;
        if (objectAnimator4X == null) {
            // Zero duration jumps straight back to translation 0, ready for the next entry.
            f = new float[]{-Const.screenWidth - 1000, 0};
            objectAnimator4X = ObjectAnimator.ofFloat(tv_tip, "translationX", f);
            objectAnimator4X.setDuration(0);
        }
        objectAnimator4X.start();
    }

    public static void hideView() {
        // Acts only when a pop-up exists and is marked shown. The listener it sets clears
        // showReport but leaves canShowUsr as it is.
        if (bottomView != null && showReport) {
            bottomView.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object data) {
                    showReport = false;
                }
            });
        }
    }

}
