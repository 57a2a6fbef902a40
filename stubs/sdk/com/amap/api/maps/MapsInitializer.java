// Stand-in for the AMap map SDK: records the privacy flags the app sets before using the map,
// location and search stand-ins.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    static boolean privacyContains;
    static boolean privacyShow;
    static boolean privacyAgree;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShow = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgree = isAgree;
    }
}
