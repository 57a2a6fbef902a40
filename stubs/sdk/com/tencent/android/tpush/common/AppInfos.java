// Stand-in for Tencent push (TPNS/XG): whether a package has a running process.
package com.tencent.android.tpush.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppInfos {

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (packageName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
