/*
 * Brings the app to MainAct with a stored login for u10001 and the main mini program open, then
 * calls native module methods one at a time as the mini program would and checks their effects.
 * Effects are read from the services and activities recorded on the shadow application, the
 * notification manager, the preferences and the event sent back to the JavaScript side. For the
 * close call the relay service is run by hand and its queued local broadcast is read and dropped
 * through LocalBroadcastManager's private fields.
 */
package com.zenbetec.ihisapp.act.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.service.UniService;
import com.dalvadex.sychat.ui.utils.SharedPreferencesHelper;
import com.dalvadex.sychat.ui.web.VisitWebAct;
import com.taobao.weex.WXSDKEngine;
import com.zenbetec.ihisapp.ShellDriver;
import com.zenbetec.testsupport.AppTestSupport;

import io.dcloud.feature.sdk.UniMPHostActivity;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main mini program's small native calls: colseApp, makePhoneCall, gotoVisitPage,
 * gotoOpenNotification, uniAppOnShow and sendMessageToUni.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramCallsTest {

    @After
    public void tearDown() throws Exception {
        ShellDriver.reset();
    }

    private static UniMPHostActivity start() throws Exception {
        AppTestSupport.startServer();
        // Seeds a saved login for u10001 so the app starts logged in; its token shows up below as
        // tok-u10001.
        AppTestSupport.storeLogin(ShellDriver.app(), "u10001");
        ShellDriver.launchToMain();
        UniMPHostActivity host = ShellDriver.awaitMiniProgram();
        // the start's visit log
        ShellDriver.runServices();
        return host;
    }

    private static Intent nextStarted() {
        // Pops the oldest recorded activity start, so each call checks the start that followed the
        // previous one.
        Intent it = shadowOf(ShellDriver.app()).getNextStartedActivity();
        assertTrue("no activity started", it != null);
        return it;
    }

    /**
     * The receivers a queued local broadcast of this action is about to reach; the queue is then
     * emptied, so it is not delivered.
     */
    private static List<String> dropPendingLocalBroadcast(String action) throws Exception {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(ShellDriver.app());
        // mPendingBroadcasts is a private androidx field; each record in it holds an "intent" and
        // a "receivers" list, and each receiver record holds a "receiver".
        Field f = LocalBroadcastManager.class.getDeclaredField("mPendingBroadcasts");
        f.setAccessible(true);
        List<?> pending = (List<?>) f.get(lbm);
        List<String> receivers = new ArrayList<>();
        synchronized (lbm) {
            for (Object record : pending) {
                // Only records whose intent has this action are collected, and each receiver is
                // reported by its class name.
                if (action.equals(((Intent) field(record, "intent")).getAction())) {
                    for (Object r : (List<?>) field(record, "receivers")) {
                        receivers.add(field(r, "receiver").getClass().getName());
                    }
                }
            }
            // Clears every pending record, including those of other actions.
            pending.clear();
        }
        return receivers;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, and throws
        // NoSuchFieldException when the name is absent.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void colseAppReachesMainsCloseBranch() throws Exception {
        UniMPHostActivity host = start();

        // Called straight through the Weex engine with no argument, unlike the callModule calls in
        // the other tests.
        WXSDKEngine.invokeModuleMethod(host, "UniAppEngine", "colseApp");
        // The close request arrives as a start of UniService whose "tp" extra carries the action.
        Intent service = shadowOf(ShellDriver.app()).getNextStartedService();
        assertEquals(UniService.class.getName(), service.getComponent().getClassName());
        assertEquals("ACTION_CLOSE_APP", service.getStringExtra("tp"));

        // the service relays it; the looper is not run, as MainAct's receiver goes home and ends
        // the process (System.exit) on it: the queued broadcast is checked, then dropped
        UniService relay = Robolectric.buildIntentService(UniService.class, service).create().get();
        // onHandleIntent is protected and normally runs on the IntentService worker, so it is
        // invoked by reflection on the test thread.
        ReflectionHelpers.callInstanceMethod(relay, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, service));
        // The nested receiver class is named with a "$", as in MainAct$LocalReceive.
        assertTrue(dropPendingLocalBroadcast("ACTION_CLOSE_APP").contains(MainAct.class.getName() + "$LocalReceive"));
    }

    @Test
    public void phoneVisitPageAndNotificationSettingsOpenTheirScreens() throws Exception {
        UniMPHostActivity host = start();

        ShellDriver.callModule(host, "makePhoneCall", "13800000009");
        // Idling runs the work the module call posted, so the dial start has been recorded when it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000009", dial.getDataString());

        // The URL points at the local test server on its fixed port.
        String url = "http://127.0.0.1:" + AppTestSupport.SERVER_PORT + "/app_im/webGroup/v2/nav";
        ShellDriver.callModule(host, "gotoVisitPage", url);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        VisitWebAct web = ShellDriver.next(VisitWebAct.class);
        // the page gets the app's name and the login
        assertEquals(url + "?fromApp=qm&access_token=tok-u10001", shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        ShellDriver.callModule(host, "gotoOpenNotification", "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals(ShellDriver.app().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * Searches depth-first in child order, with the root itself counted, and returns the first
     * view of the class or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void uniAppOnShowReportsTurnedOffNotificationsAndClearsThem() throws Exception {
        UniMPHostActivity host = start();
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(ShellDriver.app(), "BCType.ACTION_SHOW_NOTI");
        // Passing "Y" as the default means this holds whether the flag is stored as Y or not
        // stored at all.
        assertEquals("Y", prefs.getSharedPreference("showNotification", "Y"));
        NotificationManager nm = (NotificationManager) ShellDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel has to exist before a notification can be posted under its id on Android 8 and
        // later.
        nm.createNotificationChannel(new NotificationChannel("video_call", "massage", NotificationManager.IMPORTANCE_HIGH));
        nm.notify(1, new Notification.Builder(ShellDriver.app(), "video_call").setContentTitle("新消息").setSmallIcon(android.R.drawable.ic_dialog_info).build());

        // the user turns the app's notifications off in the settings and comes back
        shadowOf(nm).setNotificationsEnabled(false);
        ShellDriver.callModule(host, "uniAppOnShow", "");
        // The app tells the page the new state with a showNotification event carrying N.
        AppTestSupport.pumpUntil(() -> ShellDriver.shown(host).contains("event showNotification: N"), 5000);

        assertEquals("N", prefs.getSharedPreference("showNotification", "Y"));
        // Size 0 shows the notification posted above has been cancelled.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void sendMessageToUniAnswersWithTheToken() throws Exception {
        UniMPHostActivity host = start();

        // The instance callModule returns records the last event fired to the JavaScript side.
        UniSDKInstance js = ShellDriver.callModule(host, "sendMessageToUni", "{\"token\":\"tok-u10003\"}");

        assertEquals("MyEvent", js.getLastEventName());
        assertEquals("tok-u10003", js.getLastEventParams().get("token"));
        // Unlike colseApp, this call starts no service.
        assertNull(shadowOf(ShellDriver.app()).getNextStartedService());
    }
}
