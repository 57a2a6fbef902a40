/*
 * Holds the download directory, the local-broadcast action names through which a download reports
 * progress, stop, finish and error, and MIME types for opening documents. openFile maps a short
 * type code to a MIME type and builds a view intent through generateCommonIntent, which gets a
 * shareable Uri from getUri. It then starts whatever app handles that intent.
 */
package com.dalvadex.sychat.ui.func.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileCont {
    public final static String DOWNLOAD_PATH=Environment.getExternalStorageDirectory()+"/dpdown/";
    public static final String ACTION_DOWN_UPDATE = "com.dalvadex.lib_breakpointdownload.ACTION_DOWN_UPDATE";//下载进度更新
    public static final String ACTION_DOWN_STOP = "com.dalvadex.lib_breakpointdownload.ACTION_DOWN_STOP";//下载停止
    public static final String ACTION_DOWN_FINISH = "com.dalvadex.lib_breakpointdownload.ACTION_DOWN_FINISH";//下载完成
    public static final String ACTION_DOWN_ERRO = "com.dalvadex.lib_breakpointdownload.ACTION_DOWN_ERRO";//下载发生错误

    private static final String DATA_TYPE_ALL = "*/*";

    private static final String DATA_TYPE_APK = "application/vnd.android.package-archive";

    private static final String DATA_TYPE_PPT = "application/vnd.ms-powerpoint";

    private static final String DATA_TYPE_EXCEL = "application/vnd.ms-excel";

    private static final String DATA_TYPE_WORD = "application/msword";

    private static final String DATA_TYPE_PDF = "application/pdf";

    private static final String DATA_TYPE_CHM = "application/x-chm";

    private static final String DATA_TYPE_TXT = "text/plain";

    private static final String DATA_TYPE_IMAGE = "image/*";

    private static final String DATA_TYPE_HTML = "text/html";

    private static Uri getUri(Context va, Intent intent, File file) {
        Uri path = null;
        if (Build.VERSION.SDK_INT >= 24) {
            path = FileProvider.getUriForFile(va, va.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            path = Uri.fromFile(file);
        }
        return path;
    }

    public static void openFile(Context va, String path, String tp) {
        //获取文件
        File file = new File(path);
        // A missing file returns silently.
        if (!file.exists()) {
            return;
        }
        // A null type code is treated as "pdf". Codes are matched exactly, so "PDF" or "docx"
        // leave intent null and nothing opens.
        if (tp == null) {
            tp = "pdf";
        }
        Intent intent = null;
        if (tp.equals("ppt")) {
            intent = generateCommonIntent(va, path, DATA_TYPE_PPT);
        } else if (tp.equals("xls")) {
            intent = generateCommonIntent(va, path, DATA_TYPE_EXCEL);
        } else if (tp.equals("doc")) {
            intent = generateCommonIntent(va, path, DATA_TYPE_WORD);
        } else if (tp.equals("pdf")) {
            intent = generateCommonIntent(va, path, DATA_TYPE_PDF);
        } else if (tp.equals("chm")) {
            intent = generateCommonIntent(va, path, DATA_TYPE_CHM);
        } else if (tp.equals("txt")) {
            intent = generateCommonIntent(va, path, DATA_TYPE_TXT);
        }

        // 不支持的文件类型
        if (intent == null) {
            return;
        }

        // If no installed app handles the MIME type, startActivity throws
        // ActivityNotFoundException to the caller.
        va.startActivity(intent);

    }

    /**
     * 生成以指定MIME类型查看文件的Intent。
     *
     * @param path
     * @param type
     * @return
     */
    private static Intent generateCommonIntent(Context va, String path, String type) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-activity Context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        File file = new File(path);
        intent.setDataAndType(getUri(va, intent, file), type);
        return intent;
    }
}
