// Stand-in for the uni-app SDK: releases a mini program's .wgt package (a zip with manifest.json)
// into files/unimp/<appId>/, reads its version from there, and "runs" it on UniMPHostActivity,
// a plain screen naming the mini program, its page path and the data passed in.
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

public class DCUniMPSDK {
    private static DCUniMPSDK instance;

    private Context appContext;
    IOnUniMPEventCallBack eventCallBack;
    private IUniMPOnCloseCallBack closeCallBack;
    final Map<String, UniMP> opened = new HashMap<>();

    public static synchronized DCUniMPSDK getInstance() {
        if (instance == null) {
            instance = new DCUniMPSDK();
        }
        return instance;
    }

    /**
     * The config argument is never read and the callback is told true on the main thread without
     * any start-up work, whereas the uni-app SDK applies the config and passes whether its
     * start-up succeeded.
     */
    public void initialize(Context context, DCSDKInitConfig config, final IDCUniMPPreInitCallback callback) {
        if (appContext != context.getApplicationContext()) {
            // a new application (process): nothing of the last one is open
            opened.clear();
            appContext = context.getApplicationContext();
        }
        // The SDK sets up the Universal Image Loader for its host at start-up; the app never does.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(true));
        }
    }

    File runPath(String appId) {
        return new File(appContext.getFilesDir(), "unimp/" + appId);
    }

    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration configuration, final IUniMPReleaseCallBack callback) {
        int code;
        Object args;
        File dir = runPath(appId);
        try {
            if (configuration.wgtPath == null || !new File(configuration.wgtPath).isFile()) {
                throw new IOException("no wgt file: " + configuration.wgtPath);
            }
            delete(dir);
            unzip(new File(configuration.wgtPath), dir);
            if (!new File(dir, "manifest.json").isFile()) {
                throw new IOException("no manifest.json in " + configuration.wgtPath);
            }
            code = 1;
            args = dir.getAbsolutePath();
        } catch (IOException e) {
            code = -1;
            args = e.toString();
        }
        final int c = code;
        final Object a = args;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallBack(c, a));
    }

    public boolean isExistsApp(String appId) {
        return new File(runPath(appId), "manifest.json").isFile();
    }

    /** The released mini program's manifest version as {"name", "code"}, or null. */
    public JSONObject getAppVersionInfo(String appId) {
        try {
            JSONObject version = new JSONObject(read(new File(runPath(appId), "manifest.json"))).optJSONObject("version");
            if (version == null) {
                return null;
            }
            JSONObject info = new JSONObject();
            info.put("name", version.opt("name"));
            info.put("code", version.opt("code"));
            return info;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) {
        if (!isExistsApp(appId)) {
            throw new IllegalStateException(appId + " is not released");
        }
        UniMP mp = opened.get(appId);
        if (mp == null) {
            mp = new UniMP(appId);
            opened.put(appId, mp);
        }
        mp.splashClass = configuration.splashClass;
        Intent intent = new Intent(context, UniMPHostActivity.class);
        intent.putExtra(UniMPHostActivity.EXTRA_APP_ID, appId);
        intent.putExtra(UniMPHostActivity.EXTRA_PATH, configuration.path);
        intent.putExtra(UniMPHostActivity.EXTRA_DATA, configuration.extraData == null ? null : configuration.extraData.toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return mp;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        closeCallBack = callBack;
    }

    boolean close(UniMP mp) {
        if (opened.get(mp.appId) != mp) {
            return false;
        }
        opened.remove(mp.appId);
        if (mp.screen != null) {
            mp.screen.finish();
        }
        if (closeCallBack != null) {
            closeCallBack.onClose(mp.appId);
        }
        return true;
    }

    private static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
        }
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
