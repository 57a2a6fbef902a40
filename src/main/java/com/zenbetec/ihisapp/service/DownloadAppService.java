/*
 * Downloads an app update APK on an AsyncTask and starts the system installer. doInBackground runs
 * only when external storage is mounted. It writes to the public Downloads folder on API 24+, or
 * the external storage root below that, while updating the ProgressDialog in kilobytes. It returns
 * the path only if the file exists and is readable. onPostExecute opens the APK with an
 * ACTION_VIEW intent (a FileProvider content URI on API 24+, a file URI before) and then kills the
 * app's own process. pd is used without null checks, so it must be non-null.
 */
package com.zenbetec.ihisapp.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAppService extends AsyncTask<String, Integer, String> {

    /**
     * ver becomes part of the APK file name; downUrl is where it is fetched from.
     */
    private String downUrl,ver;
    private static final String TAG = "UPD";
    ProgressDialog pd;
    private Context context;

    public DownloadAppService(String ver,Context context,ProgressDialog pd, String downUrl) {
        this.pd = pd;
        this.ver=ver;
        this.downUrl = downUrl;
        this.context=context;
     }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {
        File outputfile = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if (Build.VERSION.SDK_INT >= 24) {
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // Example: ver "2.1" gives Download/qunmi2.1.apk here, while older releases
                    // get fyyfw2.1.apk at the storage root.
                    outputfile = new File(path,"qunmi"+ver+".apk");

                } else {
                    outputfile = new File(Environment.getExternalStorageDirectory(),
                            "fyyfw" + ver + ".apk");
                }
                // A leftover APK with the same name is deleted before downloading.
                if (outputfile.exists()) {
                    outputfile.delete();
                }

                Log.d(TAG, "有访问权限");
                HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
                conn.setConnectTimeout(5000);
                // Max is in kilobytes; an unknown length of -1 gives 0.
                pd.setMax(conn.getContentLength() / 1024);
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
                        int result = total / 1024;
                        publishProgress(result);
                    }
                    fos.close();
                    bis.close();
                    is.close();
                }
            } else {
                // Storage not mounted: nothing is downloaded, and the final check below returns
                // null.
                outputfile=null;
                Log.d(TAG, "无访问权限");
            }

        } catch (Exception e) {
            Log.e(TAG, "下载更新", e);
            try {
                throw new Exception("DownloadAppService");
            } catch (Exception e1) {
            }
            // Any failure returns null, so onPostExecute starts no install.
            return null;
        } finally {
           pd.dismiss();
        }
        // The path is returned only for a file that exists and can be read; every other case gives
        // null.
        return (null == outputfile || !outputfile.exists() || !outputfile
                .canRead()) ? null : outputfile.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String s) {
//          跳转到安装页面
        if (s != null) {
            // 执行Intent意图，弹出安装应用的对话框
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //参数1 上下文, 参数2 Provider主机地址和清单文件中保持一致   参数3 共享的文件
            if (Build.VERSION.SDK_INT >= 24) {
                Uri apkUri = FileProvider.getUriForFile(context, "com.zenbetec.ihisapp.dc.fileprovider",
                        new File(s));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(apkUri,
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
                // The process ends right after the installer is started, so nothing runs after
                // this in either branch.
                Process.killProcess(Process.myPid());
            } else {
                intent.setDataAndType(Uri.fromFile(new File(s)),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Process.killProcess(Process.myPid());
            }

        }
    }

    /**
     * Starts chmod 777 on the path in a child process without waiting for it; an IOException is
     * only printed.
     */
    public void setPermission(String filePath) {
        String command = "chmod 777 " + filePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // 更新进度
        int i = values[0];
        // Values are the kilobyte counts passed to publishProgress in doInBackground.
        pd.setProgress(i);
    }


}
