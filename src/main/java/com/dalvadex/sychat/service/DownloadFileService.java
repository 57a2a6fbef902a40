/*
 * Downloads a file from a URL into the temp directory, naming it after the URL's last path
 * segment, and reports progress and completion through local broadcasts. doInBackground skips the
 * download when external storage is not mounted or the file already exists. Otherwise it streams
 * the body to disk, publishes the kilobyte count after each read, and returns the file path on
 * success. onProgressUpdate and onPostExecute turn those values into broadcasts on the UI thread.
 */
package com.dalvadex.sychat.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.ui.utils.FileUitl;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 下载文件
public class DownloadFileService extends AsyncTask<String, Integer, String> {

    private static final String TAG = "UPD";
    private String videoNm;
    private String videoUrl;
    private Context context;


    public DownloadFileService(Context context, String videoUrl) {
        this.context = context;
        this.videoUrl = videoUrl;
        // String.split drops trailing empty strings, so both ".../a/clip" and ".../a/clip/" give
        // "clip"; a URL of just "/" gives an empty array and leaves videoNm null.
        String[] splits = videoUrl.split("/");
        if (splits != null && splits.length > 0) {
            videoNm = splits[splits.length - 1];
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        File file = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = new File(FileUitl.getTempFilePath(context), videoNm);
                // An existing file returns null, so onPostExecute sends no finish broadcast for an
                // already-cached file.
                if (file.exists()) {
                    return null;
                }
                URL url = new URL(videoUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Sets a 5 s connect timeout; no read timeout is set.
                conn.setConnectTimeout(5 * 1000);
                InputStream inputStream = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                try {
                    inputStream = conn.getInputStream();
                    fos = new FileOutputStream(file);
                    bis = new BufferedInputStream(inputStream);
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        total += len;
                        // Progress is in whole kilobytes by integer division: 3000 bytes written
                        // reports 2.
                        publishProgress(total / 1024);
                    }
                    fos.close();
                    bis.close();
                    inputStream.close();
                } finally {
                    closeQuietly(fos);
                    closeQuietly(bis);
                    closeQuietly(inputStream);
                    conn.disconnect();
                }
            } else {
                Log.d(TAG, "无访问权限");
            }
        } catch (Exception e) {
            Log.e(TAG, "下载更新", e);
            // Deletes a partly written file so a later run does not see it as already downloaded.
            if (file != null)
                file.delete();
            return null;
        }
        // Returns the path only if the file exists and is readable; the storage-not-mounted branch
        // falls through to null.
        if (file != null && file.exists() && file.canRead()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Closes a possibly null stream, logging any close failure instead of throwing, so cleanup in
     * the finally block carries on.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e(TAG, "close", e);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Only a successful download (non-null path) produces the finish broadcast.
        if (result != null) {
            Intent intent = new Intent("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_FINISH");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // The kilobyte count published by doInBackground, sent to the UI as the "now" extra.
        int now = progress[0];
        Log.e(TAG, now + "========");
        Intent intent = new Intent("com.dalvadex.lib_breakpointdownload.ACTION_DOWN_UPDATE");
        intent.putExtra("now", now);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
