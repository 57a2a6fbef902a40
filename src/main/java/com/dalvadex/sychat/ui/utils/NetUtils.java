package com.dalvadex.sychat.ui.utils;

import android.content.Context;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the device.
 */
public class NetUtils {
    private static final String TAG = "NetUtils";

    /**
     * true when a network is up (the same check as HttpUtil.isNetworkConnected).
     */
    public static boolean isNetworkConnected(Context context) {
        return HttpUtil.isNetworkConnected(context);
    }

    /**
     * The device's first IPv4 address that is not a loopback one, or null.
     */
    public static String getPhoneIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getPhoneIp", e);
        }
        return null;
    }
}
