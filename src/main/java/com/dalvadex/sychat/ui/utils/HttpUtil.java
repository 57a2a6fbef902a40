/*
 * Queues form-encoded HTTP requests built with xUtils RequestParams and reports each outcome to an
 * Android Handler. Each public request method sets the Content-Type header, a 30-second cache max
 * age, a 60-second connect timeout and the access_token and fromApp body parameters. It then hands
 * a Runnable to the shared cached pool; the Runnable starts the request with x.http(). The
 * callback posts message what 0 on success or what 1 on failure. The message object is the
 * RespData when one is given, otherwise the raw String or Throwable. The pool is created only in
 * getInstance, so the request methods rely on that having run first.
 */
package com.dalvadex.sychat.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.base.RespData;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {

    /**
     * Created lazily under LOCKED_OBJECT in getInstance and never reset by this class.
     */
    private static HttpUtil instance;

    private static ExecutorService executorService;

    private static final Object LOCKED_OBJECT = new Object();

    /**
     * 检查网络
     *
     * @param context
     * @return true 连接正常 false 未连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }

    /**
     * The two fields are checked separately, so the pool is created on the first call even if the
     * instance already exists. The lock keeps two threads from each creating one.
     */
    public static HttpUtil getInstance() {
        synchronized (LOCKED_OBJECT) {
            if (null == instance) {
                instance = new HttpUtil();
            }
            if (null == executorService) {
                // A task only hands its request to xUtils, which answers on the main looper, so
                // the thread goes back to the pool at once.
                executorService = Executors.newCachedThreadPool();
            }
        }
        return instance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void HttpPost(RequestParams params, Handler handler, RespData respData) {
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded;charset=UTF-8");
        // The cache max age is 30,000 ms and the connect timeout 60,000 ms. Both must be set
        // before execute, because the Runnable reads the params on a pool thread.
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        // The token is read from the login database on every call. When StringUtils.isEmpty
        // reports it empty, access_token is left out rather than sent blank.
        String token = LoginDao.getToken(AppConfig.getDb());
        if (!StringUtils.isEmpty(token))
            params.addBodyParameter("access_token", token);
        params.addBodyParameter("fromApp", ChatSelectionSpec.getInstance().fromApp);
        executorService.execute(new LoadRunnablePost(params, handler, respData));
    }

    public void HttpGet(RequestParams params, Handler handler, RespData respData) {
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);

        params.setConnectTimeout(1000 * 60);
        String token = LoginDao.getToken(AppConfig.getDb());
        if (!StringUtils.isEmpty(token))
            params.addBodyParameter("access_token", token);
        params.addBodyParameter("fromApp", ChatSelectionSpec.getInstance().fromApp);
        // Same setup as HttpPost, but the Runnable issues a GET.
        executorService.execute(new LoadRunnableGet(params, handler, respData));
    }

    public void HttpPost(RequestParams params, Handler handler, RespData respData, final HttpCallBack callback) {
        params.addHeader("Content-Type",
                "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(1000 * 60);
        // This variant takes the token from ChatSelectionSpec rather than the login database, and
        // always sends fromApp as "qm".
        String token = ChatSelectionSpec.getInstance().token;
        if (!StringUtils.isEmpty(token))
            params.addBodyParameter("access_token", token);
        params.addBodyParameter("fromApp", "qm");
        // The outcome still goes to the Handler; the callback only receives the request's
        // Cancelable.
        executorService.execute(new LoadRunnablePostCallBack(params, handler, respData, callback));
    }

    /**
     * HttpcallBack
     */
    public interface HttpCallBack {
        void onSuccess(RequestParams params, Handler handler, RespData respData);

        void onFail(RequestParams params, Handler handler, RespData respData);

        /**
         * Receives the Cancelable returned by x.http().post, which lets the caller cancel the
         * request while it is in flight.
         */
        void getHttp(Callback.Cancelable http);
    }

    // post
    private class LoadRunnablePostCallBack implements Runnable {

        RequestParams params;
        RespData respData;
        Handler handler;
        HttpCallBack callback;
        /**
         * Holds the handle from x.http().post; it is set on the pool thread inside run.
         */
        Callback.Cancelable cancel;

        public LoadRunnablePostCallBack(RequestParams params, Handler handler, RespData respData, HttpCallBack callback) {
            this.params = params;
            this.handler = handler;
            this.respData = respData;
            this.callback = callback;
        }

        @Override
        public void run() {
            cancel = x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    // Without a Handler the response is dropped. With RespData, the body is stored
                    // in it and the RespData becomes the message object; otherwise the raw String
                    // is.
                    if (handler != null) {
                        if (null != respData) {
                            respData.setResultJson(s);
                            handler.obtainMessage(0,
                                    -1, -1, respData).sendToTarget();
                        } else {
                            handler.obtainMessage(0,
                                    -1, -1, s).sendToTarget();
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    if (handler != null) {
                        if (null != respData) {
                            respData.setThrowable(throwable);
                            // Only this POST variant also copies the exception message into
                            // resultJson. A handler reading resultJson on what 1 sees that
                            // message, which may be null.
                            respData.setResultJson(throwable.getMessage());
                            handler.obtainMessage(1, -1,
                                    -1, respData).sendToTarget();
                        } else {
                            handler.obtainMessage(1, -1,
                                    -1, throwable).sendToTarget();
                        }
                    }
                }

                // A cancelled request sends nothing to the Handler from this callback, so callers
                // that cancel get no what 0 or 1 message.
                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
            if (callback != null) {
                // Called after post returns, so the Cancelable is ready.
                callback.getHttp(cancel);
            }
        }
    }

    // get
    private class LoadRunnableGet implements Runnable {

        RequestParams params;
        RespData respData;
        Handler handler;

        public LoadRunnableGet(RequestParams params, Handler handler,
                               RespData respData) {
            this.params = params;
            this.handler = handler;
            this.respData = respData;
        }

        @Override
        public void run() {
            // The Cancelable returned by get is not kept, so a GET started here cannot be
            // cancelled through this class.
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    if (handler != null) {
                        if (null != respData) {
                            respData.setResultJson(s);
                            handler.obtainMessage(0,
                                    -1, -1, respData).sendToTarget();
                        } else {
                            handler.obtainMessage(0,
                                    -1, -1, s).sendToTarget();
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    if (handler != null) {
                        if (null != respData) {
                            // Unlike the callback POST, resultJson is left as it was on error;
                            // only the Throwable is stored.
                            respData.setThrowable(throwable);

                            handler.obtainMessage(1, -1,
                                    -1, respData).sendToTarget();
                        } else {
                            handler.obtainMessage(1, -1,
                                    -1, throwable).sendToTarget();
                        }
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });


        }
    }

    // post
    private class LoadRunnablePost implements Runnable {

        RequestParams params;
        RespData respData;
        Handler handler;

        public LoadRunnablePost(RequestParams params, Handler handler,
                                RespData respData) {
            this.params = params;
            this.handler = handler;
            this.respData = respData;
        }

        @Override
        public void run() {
            // Issues a POST; success and error messages match the GET runnable's exactly.
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    if (handler != null) {
                        if (null != respData) {
                            respData.setResultJson(s);
                            handler.obtainMessage(0,
                                    -1, -1, respData).sendToTarget();
                        } else {
                            handler.obtainMessage(0,
                                    -1, -1, s).sendToTarget();
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    if (handler != null) {
                        if (null != respData) {
                            respData.setThrowable(throwable);

                            handler.obtainMessage(1, -1,
                                    -1, respData).sendToTarget();
                        } else {
                            handler.obtainMessage(1, -1,
                                    -1, throwable).sendToTarget();
                        }
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });


        }
    }
}
