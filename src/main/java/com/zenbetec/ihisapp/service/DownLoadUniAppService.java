/*
 * Downloads a mini-program package on an AsyncTask. doInBackground streams downUrl into the app's
 * private files directory as appId_code.wgt and reports kilobytes read to the optional
 * ProgressDialog. It returns the file path, or null on failure. On success, onPostExecute stores
 * code under "code" in preferences named by appId, and when fromString is set it broadcasts
 * ACTION_CLOSE_MAINAPP locally. The execute params are not read; all inputs come from the
 * constructor.
 */
package com.zenbetec.ihisapp.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.ui.utils.SharedPreferencesHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载uniapp包
 */

public class DownLoadUniAppService extends AsyncTask<String, Integer, String> {

    private static final String TAG = "DownLoadUniAppService";
    ProgressDialog pd;
    private String downUrl;
    private Context context;
    private boolean fromString;
    private String code;
    private String appId;

    public DownLoadUniAppService(Context context,ProgressDialog pd,String code,String appId, String downUrl,boolean fromString) {
        this.code=code;
        this.appId=appId;
        this.downUrl = downUrl;
        this.context = context;
        this.fromString=fromString;
        this.pd=pd;

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {
        File outputfile = null;
        try {

            File dir = context.getFilesDir();
            // Example: appId "A1" and code "3" give files/A1_3.wgt; an existing file of that name
            // is truncated and overwritten.
            outputfile = new File(dir,appId+"_"+code+".wgt");

            Log.d(TAG, "有访问权限");
            HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
            conn.setConnectTimeout(5000);
            if(pd!=null) {
                // Max is in kilobytes, e.g. a 2,048,000-byte body gives 2000. An unknown length of
                // -1 gives 0.
                pd.setMax(conn.getContentLength() / 1024);
            }

            try (InputStream is = conn.getInputStream();
                 FileOutputStream fos = new FileOutputStream(outputfile);
                 BufferedInputStream bis = new BufferedInputStream(is)) {

            // 从网络读取数据
            byte[] buffer = new byte[1024];
            int len = 0;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                // Progress is whole kilobytes so far, on the same scale as the max. total is an
                // int, so it holds byte counts only up to Integer.MAX_VALUE.
                int result = total / 1024;
                publishProgress(result);
            }
            fos.close();
            bis.close();
            is.close();
            Log.e(TAG, "下载完毕");
            return outputfile.getAbsolutePath();
            } finally {
                conn.disconnect();
            }

        } catch (Exception e) {
            Log.e(TAG, "下载更新", e);
            // The partly written file is removed so no incomplete package remains under the final
            // name.
            if (outputfile != null) {
                outputfile.delete();
            }
            try {
                throw new Exception("DownloadAppService");
            } catch (Exception e1) {
            }
        } finally {
            // Dismissed on success and on failure alike, before onPostExecute runs.
            if(pd!=null) {
                pd.dismiss();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // The version code is saved only when a path came back, so a failed download leaves the
        // stored code as it was.
        if (s != null) {
            SharedPreferencesHelper sharedPreferencesHelper=new SharedPreferencesHelper(context,appId);
            sharedPreferencesHelper.put("code",code);
            //下载成功保存版本号
            Log.e(TAG, "下载完毕 并 保存版本号");
            if(fromString){
                //通知关闭小程序
                Intent intent = new Intent("ACTION_CLOSE_MAINAPP");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // 更新进度
        int i = values[0];
        if(pd!=null) {
            pd.setProgress(i);
        }
    }


}
