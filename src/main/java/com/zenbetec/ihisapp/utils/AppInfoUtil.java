/*
 * Reads the installed app's version code from the package manager.
 */
package com.zenbetec.ihisapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppInfoUtil {
    /**
     * The installed version code, or 0 when it can't be read.
     */
    public static int getVersionCode(Context context) {
        // Looks up the app's own package; a failed lookup is logged and gives 0 instead of an
        // exception.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppInfoUtil", "getVersionCode", e);
            return 0;
        }
    }
}
