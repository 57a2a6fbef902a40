/*
 * Reports a login to the server's recordLoginAccountLogs endpoint from an IntentService worker.
 * onHandleIntent does not read the intent and just calls uploadAction. uploadAction labels the
 * network with getNetworkState and posts the stored token, fromApp, the user oid, the IP prefixed
 * by the network label, brand, OS release and app version. It adds device identifiers only when
 * READ_PHONE_STATE is granted. Nothing is sent without a stored token. The network codes and logic
 * match ClickActionTraceService, but several field names differ.
 */
package com.zenbetec.ihisapp.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.tool.Tool;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActionTraceService extends IntentService {
    private MyApp mApp;
    private Context mContext;
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_2G = 2;
    public static final int NETWORN_3G = 3;
    public static final int NETWORN_4G = 4;
    public static final int NETWORN_MOBILE = 5;


    /**
     * The name is given to IntentService for its worker thread.
     */
    public LoginActionTraceService() {
        super(LoginActionTraceService.class.getName());
    }
    /**
     * Same precedence as in ClickActionTraceService: a connected or connecting Wi-Fi wins.
     * Otherwise the mobile network must be connected or connecting, and the active network's
     * subtype decides. Example: Wi-Fi off and active subtype HSPA returns NETWORN_3G (3).
     */
    public static int getNetworkState(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager == null) {
            return NETWORN_NONE;
        }
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();

        // An active network that is not available counts as none, even if Wi-Fi reports connected.
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return NETWORN_NONE;
        }

        // is wifi
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if( null != state) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return NETWORN_WIFI;
                }
            }
        }

        // Cellular
        NetworkInfo mobInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // With Wi-Fi not connected and no mobile NetworkInfo, the result is NONE.
        if (mobInfo == null) {
            return NETWORN_NONE;
        }
        NetworkInfo.State state = mobInfo.getState();
        String name = mobInfo.getSubtypeName();
        if( null != state) {
            if (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) {
                return NETWORN_NONE;
            }
        }else {
            return NETWORN_NONE;
        }

        // The subtype comes from the active network, while the fallback name below comes from
        // mobInfo.
        switch (activeNetInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:      // 连接速度96kbps 2G
            case TelephonyManager.NETWORK_TYPE_EDGE:     // 连接速度80-144kbps 2G
            case TelephonyManager.NETWORK_TYPE_CDMA:      // 连接速度14-64kbps 2G
            case TelephonyManager.NETWORK_TYPE_1xRTT:     // 连接速度50-100kbps 2G
            case TelephonyManager.NETWORK_TYPE_IDEN:    // 连接速度25kbps 2G
                return NETWORN_2G;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:       // 连接速度600-1400kbps 3G
            case TelephonyManager.NETWORK_TYPE_UMTS:      // 连接速度400-7000kbps 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0:    // 连接速度400-1000kbps 3G
            case TelephonyManager.NETWORK_TYPE_HSDPA:     // 连接速度2-14Mbps 3G
            case TelephonyManager.NETWORK_TYPE_HSPA:      // 连接速度700-1700kbps 3G
            case TelephonyManager.NETWORK_TYPE_HSUPA:     // 连接速度1-23Mbps 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:     // ~ 1-2 Mbps 3G
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORN_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:      // ~ 10+ Mbps  //LTE
                return NETWORN_4G;
            default:
                // Unknown subtypes fall back to the subtype name: "TD-SCDMA" in any case gives
                // NETWORN_3G, and any other name gives NETWORN_MOBILE (5).
                if (name.equalsIgnoreCase("TD-SCDMA") || name.equalsIgnoreCase("WCDMA") || name.equalsIgnoreCase("CDMA2000")) {
                    return NETWORN_3G;
                } else {
                    return NETWORN_MOBILE;
                }
        }

    }

    /**
     * Each queued intent triggers exactly one upload; its extras are ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        mContext=this;
        mApp = (MyApp) getApplication();
        uploadAction(mContext);
    }
    /**
     * Builds a form POST to getSSL(...) + "/app_im/usr/recordLoginAccountLogs" and blocks the
     * worker thread until the server answers or the call fails. Optional fields are added only
     * when non-null or non-empty.
     */
    private void uploadAction(Context context) {
        LoginUserModel loginUser =UserDao.getLoginUserInfo(AppConfig.getDb());
        int netWorn=getNetworkState(context);
        // Kept for NETWORN_NONE, which has no case in the switch.
        String netWornType="unkown";
        switch (netWorn){
            case NETWORN_WIFI:
                netWornType="WiFi";
                break;
            case NETWORN_2G:
                netWornType="2G";
                break;
            case NETWORN_3G:
                netWornType="3G";
                break;
            case NETWORN_4G:
                netWornType="4G";
                break;
            case NETWORN_MOBILE:
                netWornType="MOBILE";
                break;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(mContext) + "/app_im/usr/recordLoginAccountLogs");
        params.addHeader("Content-Type",  "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(30000);
        params.setConnectTimeout(60000);
        String access_token = LoginDao.getToken(AppConfig.getDb());
        // Without a stored token nothing is posted, so a login recorded before a token is saved is
        // lost.
        if (!StringUtils.isEmpty(access_token)) {
            params.addBodyParameter("access_token", access_token);
            params.addBodyParameter("fromApp", MyApp.fromApp);
            if (null != loginUser && null != loginUser.getUoid())
                params.addBodyParameter("oid", loginUser.getUoid());
            if(null!=NetUtils.getPhoneIp()) {
                params.addBodyParameter("ip",netWornType+"__"+NetUtils.getPhoneIp());
            }
            String  clientBrand= Build.BRAND;
            if(null!=clientBrand) {
                params.addBodyParameter("clientBrand",clientBrand);
            }
            String  clientOs= Build.VERSION.RELEASE;
            if(null!=clientOs) {
                // The OS string goes under clientModel here, e.g. "Android 13".
                params.addBodyParameter("clientModel","Android "+clientOs);
            }
            if(!StringUtils.isEmpty(Tool.getVersion(context))) {
                params.addBodyParameter("appVer",Tool.getVersion(context));
            }
            // Only a SecurityException from the identifier calls is caught below. Other exceptions
            // from this block propagate out of onHandleIntent.
            TelephonyManager tm =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String sn=null;
            String imei=null;
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // Android 10 and later throw here even with the permission; the android ID is sent.
                try {
                    sn = tm.getDeviceId();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = tm.getImei();
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                // Read even when the identifier calls threw, so it becomes the fallback for
                // macAddress.
                String androidId = android.provider.Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (null != sn)
                    params.addBodyParameter("deviceId", sn);
                // macAddress carries the IMEI, or else the android ID with a prefix, e.g.
                // "androidId_abc". deviceId carries getDeviceId's value only when it was non-null.
                if (!StringUtils.isEmpty(imei)) {
                    params.addBodyParameter("macAddress", imei);
                } else if (!StringUtils.isEmpty(androidId)) {
                    params.addBodyParameter("macAddress", "androidId_" + androidId);
                }
            }
            // only the address is logged, the body carries the access token
            Log.e("clickAction1",params.getUri());
            String result=null;
            try {
                // postSync blocks; any Throwable leaves result null, and the login is not reported
                // again.
                result = x.http().postSync(params, String.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (result != null) {
                EntityData data = EntityData.fromJson(result);
                // Only a reply whose error field equals "0" is logged; any other reply is ignored.
                if (data != null && "0".equals(data.getError())) {
                    Log.e("clickAciton1",data.getError());
                }
            }
        }

    }
}
