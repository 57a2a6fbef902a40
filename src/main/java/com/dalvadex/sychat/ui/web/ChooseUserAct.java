package com.dalvadex.sychat.ui.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The group owner's member chooser: the web page given as extra "url" (…/app_im/webGroup/v2/nav),
 * shown like any WebAct page. When the page has saved the choice it goes to
 * /app_im/webGroup/v2/chooseUserSuccess; this screen then closes with RESULT_OK so the caller
 * reloads the group.
 */
public class ChooseUserAct extends WebAct {
    @Override
    protected WebViewClient getWebViewClient() {
        final WebViewClient webActClient = super.getWebViewClient();
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().contains("/app_im/webGroup/v2/chooseUserSuccess")) {
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                return webActClient.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                webActClient.onReceivedSslError(view, handler, error);
            }
        };
    }
}
