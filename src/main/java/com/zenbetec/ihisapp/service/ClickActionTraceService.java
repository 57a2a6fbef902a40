/*
 * Records one user action per intent and posts it to the server's saveLog endpoint, synchronously
 * on the IntentService worker thread. onHandleIntent reads the "act" and "ext" extras and passes
 * them to uploadAction. uploadAction labels the current network with getNetworkState and gathers
 * the stored login user and token, brand, OS release and app version, plus device identifiers when
 * READ_PHONE_STATE is granted. It sends these as form fields, and nothing is sent when no access
 * token is stored. The public string constants hold short action codes, and the NETWORN_ ints are
 * the codes getNetworkState returns.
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

/**
 * IntentService queues intents and handles them one at a time on a background thread, so the
 * blocking HTTP call in uploadAction does not run on the main thread.
 */
public class ClickActionTraceService extends IntentService {
    private MyApp mApp;
    private Context mContext;
    public static final String EVENT_ACT_GO_BACKGROUND = "GO_BG";//切到后台
    public static final String EVENT_ACT_ACTIVE = "GO_ACT";//app激活
    public static final String EVENT_ACT_MSG_IN = "MSG_IN";//点击消息
    public static final String EVENT_ACT_MSG_OUT = "MSG_OUT";//脱离消息

    public static final String EVENT_ACT_GPB_IN = "GPB_IN";//群聊进入
    public static final String EVENT_ACT_GPB_OUT = "GPB_OUT";//脱离群聊

    public static final String EVENT_ACT_LOGIN_IN = "LOG_IN";//登录
    public static final String EVENT_ACT_TJ_IN = "TJ_IN";//推荐组织进入
    public static final String EVENT_ACT_TJ_OUT = "TJ_OUT";//脱离推荐
    public static final String EVENT_ACT_LOAD_TJ = "LOAD_TJ";//加载推荐页面

    public static final String EVENT_ACT_ERR = "ERR";//错误日志分析
    public static final String GPB_CREATE = "GPB_CREATE";//创建群
    public static final String EVENT_C_PD_BAR = "C_PD_BAR";//点击组织商品
    public static final String EVENT_C_PD_ORD = "C_PD_ORD";//点击组织下单
    public static final String EVENT_ACT_TAP_HEAD = "TAP_HEAD";//点击中间组织头像
    public static final String EVENT_ACT_TAP_TJ = "TAP_TJ";//点击推荐
    public static final String EVENT_ACT_TAP_HEAD_TJ = "TAP_HEAD_TJ";//点击推荐头像
    public static final String EVENT_ACT_TAP_SQ = "TAP_SQ";//点击设置群昵称
    public static final String EVENT_CHANGE_SQ_NM = "CHANGE_SQ_NM";//修改群昵称分析
    public static final String EVENT_CHANGE_SQ_PIC = "CHANGE_SQ_PIC";//修改群头像分析

    public static final String EVENT_ACT_TAP_GPB_QR = "TAP_GPB_QR";//点击群二维码
    public static final String EVENT_ACT_TAP_ME = "TAP_ME";//点击我的
    public static final String EVENT_ACT_TAP_SETTING = "TAP_SETTING";//点击设置

    public static final String EVENT_ACT_MINI_AD = "TAP_MINI_AD";//点击小广告
    public static final String EVENT_SEND_LINK = "SEND_LINK";//发送链接
    public static final String EVENT_ACT_GPB_SEARCH = "TAP_SEARCH";//点击搜索
    /**
     * Codes returned by getNetworkState; uploadAction turns each into a text label, and
     * NETWORN_NONE, which has no case there, becomes "unkown".
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_2G = 2;
    public static final int NETWORN_3G = 3;
    public static final int NETWORN_4G = 4;
    public static final int NETWORN_MOBILE = 5;


    /**
     * The name is given to IntentService for its worker thread.
     */
    public ClickActionTraceService() {
        super(ClickActionTraceService.class.getName());
    }
    /**
     * Classifies connectivity in a fixed precedence. No ConnectivityManager, or no available
     * active network, gives NONE. A Wi-Fi network that is connected or connecting then wins, even
     * over an active mobile network. Otherwise the mobile network must be connected or connecting,
     * and the active network's subtype picks 2G, 3G or 4G. Example: Wi-Fi disconnected and active
     * subtype LTE returns NETWORN_4G (4).
     */
    public static int getNetworkState(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager == null) {
            return NETWORN_NONE;
        }
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();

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
        // With no mobile NetworkInfo and Wi-Fi not connected, the result is NONE even though an
        // active network was found above.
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

        // The subtype is read from the active network, while the fallback name below comes from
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
                // Unlisted subtypes are matched by name, ignoring case: a subtype name "wcdma"
                // gives NETWORN_3G, and any other name gives NETWORN_MOBILE (5).
                if (name.equalsIgnoreCase("TD-SCDMA") || name.equalsIgnoreCase("WCDMA") || name.equalsIgnoreCase("CDMA2000")) {
                    return NETWORN_3G;
                } else {
                    return NETWORN_MOBILE;
                }
        }

    }

    /**
     * mContext and mApp are set again for each intent before the upload. A missing "act" or "ext"
     * extra arrives as null, and uploadAction then leaves that field out.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        mContext=this;
        mApp = (MyApp) getApplication();
        String act=intent.getStringExtra("act");
        String ext=intent.getStringExtra("ext");
        uploadAction(mContext,act,ext);
    }
    /**
     * Builds a form POST to getSSL(...) + "/app_im/usr/saveLog" and blocks until the server
     * answers or the call fails. Most fields are added only when non-null or non-empty, so the set
     * of fields varies. Once a token exists, access_token, fromApp and nwTp are always present.
     */
    private void uploadAction(Context context,final String act,final String ext) {
        Log.e("clickAction","===========");
        LoginUserModel loginUser =UserDao.getLoginUserInfo(AppConfig.getDb());
        int netWorn=getNetworkState(context);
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
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(mContext) + "/app_im/usr/saveLog");
        params.addHeader("Content-Type",  "application/x-www-form-urlencoded;charset=UTF-8");
        params.setCacheMaxAge(30000);
        // Connect timeout of 60000 ms, i.e. 60 seconds.
        params.setConnectTimeout(60000);
        String access_token = LoginDao.getToken(AppConfig.getDb());
        // Without a stored token the params are built but never posted, so the action is dropped
        // rather than queued.
        if (!StringUtils.isEmpty(access_token)) {
            params.addBodyParameter("access_token", access_token);
            params.addBodyParameter("fromApp", MyApp.fromApp);
            if (null != loginUser && null != loginUser.getUoid())
                params.addBodyParameter("oid", loginUser.getUoid());
            if (null != act)
                params.addBodyParameter("act", act);
            if (null != ext)
                params.addBodyParameter("ext", ext);
            params.addBodyParameter("nwTp", netWornType);
            if(null!=NetUtils.getPhoneIp()) {
                params.addBodyParameter("ip",NetUtils.getPhoneIp());
            }
            String  clientBrand= Build.BRAND;
            if(null!=clientBrand) {
                params.addBodyParameter("clientBrand",clientBrand);
            }
            String  clientOs= Build.VERSION.RELEASE;
            if(null!=clientOs) {
                // Sent with a prefix, e.g. release "11" becomes "Android 11".
                params.addBodyParameter("clientOs","Android "+clientOs);
            }
            if(!StringUtils.isEmpty(Tool.getVersion(context))) {
                params.addBodyParameter("appVer",Tool.getVersion(context));
            }
            // Any exception while reading identifiers, for example a SecurityException from
            // getDeviceId, jumps to the catch. The catch then sends the secure ANDROID_ID as the
            // imei field. Fields added before the exception stay in params.
            try {
                TelephonyManager tm =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

                String sn=null;
                String imei=null;
                // Without READ_PHONE_STATE, neither sn nor imei is sent. getImei is called only on
                // API 26 and above, where it exists.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    sn = tm.getDeviceId();
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = tm.getImei();
                    }
                    String androidId = android.provider.Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (null != sn)
                        params.addBodyParameter("sn", sn);
                    // The real IMEI takes priority. When it is empty, the android ID goes into the
                    // same field with a prefix, e.g. id "abc" is sent as "androidId_abc".
                    if (!StringUtils.isEmpty(imei)) {
                        params.addBodyParameter("imei", imei);
                    } else if (!StringUtils.isEmpty(androidId)) {
                        params.addBodyParameter("imei", "androidId_" + androidId);
                    }
                }


            } catch (Exception e) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!StringUtils.isEmpty(androidId)) {
                    params.addBodyParameter("imei", "androidId_" + androidId);
                }

            }
            // only the address is logged, the body carries the access token
            Log.e("clickAction1",params.getUri());
            String result=null;
            try {
                // postSync blocks this worker thread. Any Throwable, such as a network failure,
                // leaves result null and the action is not retried.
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
