/*
 * Sends form-encoded HTTP requests through xUtils on a shared cached thread pool and reports each
 * result to an Android Handler as a Message. The public request methods set the content type,
 * cache age and connect timeout on the RequestParams and usually add the stored login token as
 * access_token. They then hand the params to one of three Runnables. Each Runnable starts the GET
 * or POST, blocks its pool thread in a Looper until the request finishes, and posts what=0 with
 * the body on success or what=1 with the error. Callers obtain the object through getInstance so
 * that the pool exists.
 */
package com.zenbetec.ihisapp.act.common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.model.base.RespData;
import com.zenbetec.wetool.tool.Tool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {
    /**
     * Guards lazy creation of both the singleton and the shared pool.
     */
    private static final Object LOCKED_OBJECT = new Object();
    private static HttpUtil instance;
    /**
     * Static and shared by every request. A cached pool creates threads on demand and reuses idle
     * ones, so concurrent requests do not queue behind one another.
     */
    private static ExecutorService executorService;

    /**
     * Both objects are created on the first call under LOCKED_OBJECT, so two threads calling at
     * the same time get the same instance and pool.
     */
    public static HttpUtil getInstance() {
        synchronized (LOCKED_OBJECT) {
            if (null == instance) {
                instance = new HttpUtil();
            }

            if (null == executorService) {
                executorService = Executors.newCachedThreadPool();
            }
        }
        return instance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * Unlike the other request methods, this overload adds no fromApp parameter and opens the
     * database through x.getDb directly.
     */
    public void HttpPost(RequestParams params, Handler hand, RespData respData) {
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // 1000 * 30 = 30000 and 60 * 1000 = 60000. Every request method here uses these same two
        // values.
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(60 * 1000);
        DbManager db = null;
        // If opening the database throws, the stack trace is printed and db is still null when the
        // token is looked up.
        try {
            db = x.getDb(AppConfig.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        String token = LoginDao.getToken(db);
        // access_token is added only when a non-empty token is stored; otherwise the request is
        // sent without it.
        if (!Tool.isEmpty(token)) {
            params.addBodyParameter("access_token", token);
        }
        executorService.execute(new LoadRunnablePost(params, hand, respData));
    }

    public void HttpGet(RequestParams params, Handler hand, RespData respData) {
        // With no database available the method returns before queuing anything, so the handler
        // never receives a message for this call.
        DbManager db = AppConfig.getDb();
        if (db == null) {
            return;
        }
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(60 * 1000);
        String token = LoginDao.getToken(db);
        if (!Tool.isEmpty(token)) {
            params.addBodyParameter("access_token", token);
        }
        // fromApp is read from the ChatSelectionSpec singleton on every call.
        params.addBodyParameter("fromApp", ChatSelectionSpec.getInstance().fromApp);
        executorService.execute(new LoadRunnableGet(params, hand, respData));
    }

    /**
     * This is the POST form of the GET setup, and it also passes httpCallBack to the runnable. The
     * runnable gives the callback the request's Cancelable once the post has started.
     */
    public void HttpPost(RequestParams params, Handler hand, RespData respData, HttpCallBack httpCallBack) {
        DbManager db = AppConfig.getDb();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(60 * 1000);
        String token = LoginDao.getToken(db);
        if (!Tool.isEmpty(token)) {
            params.addBodyParameter("access_token", token);
        }
        params.addBodyParameter("fromApp", ChatSelectionSpec.getInstance().fromApp);
        executorService.execute(new LoadRunnablePostCallBack(params, hand, respData, httpCallBack));
    }

    /**
     * Applies the same header and limits but never adds access_token or fromApp, so the request
     * carries neither.
     */
    public void HttpPostWithNoToken(RequestParams params, Handler hand, RespData respData, HttpCallBack httpCallBack) {
        DbManager db = AppConfig.getDb();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(1000 * 30);
        params.setConnectTimeout(60 * 1000);
        LoginDao.getToken(db);
        executorService.execute(new LoadRunnablePostCallBack(params, hand, respData, httpCallBack));
    }

    /**
     * Lets a caller of the callback overloads receive the Cancelable of its request through
     * getHttp, so it can cancel that request later.
     */
    public interface HttpCallBack {
        void getHttp(Callback.Cancelable cancelable);

        void onSuccess(RequestParams params, Handler hand, RespData respData);

        void onFail(RequestParams params, Handler hand, RespData respData);
    }

    /**
     * Runs one POST for the callback overloads. On error it also copies the exception message into
     * resultJson, which the other two runnables do not do.
     */
    private class LoadRunnablePostCallBack implements Runnable {
        RequestParams params;
        Handler handler;
        RespData respData;
        Callback.Cancelable cancel;
        HttpCallBack callback;

        public LoadRunnablePostCallBack(RequestParams params, Handler handler, RespData respData, HttpCallBack httpCallBack) {
            this.params = params;
            this.handler = handler;
            this.respData = respData;
            this.callback = httpCallBack;
        }

        @Override
        public void run() {
            // Pool threads start without a Looper. Looper.prepare throws if called twice on one
            // thread, hence the check for a reused thread that already has one.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            final Looper looper = Looper.myLooper();
            // post returns a Cancelable at once, and the result arrives later through this
            // callback.
            cancel = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (handler != null) {
                        if (respData != null) {
                            respData.setResultJson(result);
                            // what=0 marks success and what=1 marks failure, and arg1 and arg2 are
                            // unused at -1. obj is respData when one was given, otherwise the raw
                            // String or Throwable.
                            Message msg = handler.obtainMessage(0, -1, -1, respData);
                            msg.sendToTarget();
                        } else {
                            Message msg = handler.obtainMessage(0, -1, -1, result);
                            msg.sendToTarget();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (handler != null) {
                        if (respData != null) {
                            respData.setThrowable(ex);
                            // A handler that reads only resultJson still gets the error text. Note
                            // that getMessage can be null for some exceptions.
                            respData.setResultJson(ex.getMessage());
                            Message msg = handler.obtainMessage(1, -1, -1, respData);
                            msg.sendToTarget();
                        } else {
                            Message msg = handler.obtainMessage(1, -1, -1, ex);
                            msg.sendToTarget();
                        }
                    }
                }

                // A cancelled request posts no message, so a handler gets nothing after its
                // request is cancelled.
                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs once the request has ended. Without this quit, the pool thread would
                    // stay blocked in Looper.loop and never return to the pool.
                    looper.quit();
                }
            });
            // The Cancelable is handed over right after post returns, before this thread starts
            // waiting in the loop.
            if (callback != null) {
                callback.getHttp(cancel);
            }

            // loop() blocks this thread until its Looper is quit. onFinished quits it.
            Looper.loop();
        }
    }

    /**
     * Runs one GET. On error it stores the Throwable in respData but leaves resultJson as it was.
     */
    private class LoadRunnableGet implements Runnable {
        RequestParams params;
        Handler handler;
        RespData respData;

        public LoadRunnableGet(RequestParams params, Handler handler, RespData respData) {
            this.params = params;
            this.handler = handler;
            this.respData = respData;
        }

        @Override
        public void run() {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            final Looper looper = Looper.myLooper();
            // The Cancelable returned by get is not kept, so requests started here cannot be
            // cancelled through this class.
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (handler != null) {
                        if (respData != null) {
                            respData.setResultJson(result);
                            Message msg = handler.obtainMessage(0, -1, -1, respData);
                            msg.sendToTarget();
                        } else {
                            Message msg = handler.obtainMessage(0, -1, -1, result);
                            msg.sendToTarget();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (handler != null) {
                        if (respData != null) {
                            respData.setThrowable(ex);
                            Message msg = handler.obtainMessage(1, -1, -1, respData);
                            msg.sendToTarget();
                        } else {
                            Message msg = handler.obtainMessage(1, -1, -1, ex);
                            msg.sendToTarget();
                        }
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    looper.quit();
                }
            });

            Looper.loop();
        }
    }

    /**
     * Runs one POST for the first HttpPost overload. It behaves like LoadRunnableGet, using post
     * instead of get.
     */
    private class LoadRunnablePost implements Runnable {
        RequestParams params;
        Handler handler;
        RespData respData;

        public LoadRunnablePost(RequestParams params, Handler handler, RespData respData) {
            this.params = params;
            this.handler = handler;
            this.respData = respData;
        }

        @Override
        public void run() {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            final Looper looper = Looper.myLooper();
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (handler != null) {
                        if (respData != null) {
                            respData.setResultJson(result);
                            Message msg = handler.obtainMessage(0, -1, -1, respData);
                            msg.sendToTarget();
                        } else {
                            Message msg = handler.obtainMessage(0, -1, -1, result);
                            msg.sendToTarget();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (handler != null) {
                        if (respData != null) {
                            respData.setThrowable(ex);
                            Message msg = handler.obtainMessage(1, -1, -1, respData);
                            msg.sendToTarget();
                        } else {
                            Message msg = handler.obtainMessage(1, -1, -1, ex);
                            msg.sendToTarget();
                        }
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    looper.quit();
                }
            });

            Looper.loop();
        }
    }
}
