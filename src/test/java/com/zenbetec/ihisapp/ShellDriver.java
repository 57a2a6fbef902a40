package com.zenbetec.ihisapp;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.weex.WXSDKEngine;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.testsupport.AppTestSupport;

import io.dcloud.feature.sdk.UniMPHostActivity;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app shell as the system and the mini program would: the launcher start, the screens
 * the app starts, the mini program's calls into the native module and the service they start.
 */
public final class ShellDriver {

    private ShellDriver() {
    }

    /**
     * Test reset on top of AppTestSupport.reset(): MainAct never unregisters its local receiver
     * and LocalBroadcastManager is a process-wide singleton, so a later test would otherwise
     * deliver its broadcasts to an earlier test's MainAct too.
     */
    public static void reset() throws Exception {
        AppTestSupport.reset();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Brings up the next activity the app started, as the system would; fails on another one. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Launcher → WelcomeAct → (3.5 s splash) → MainAct. */
    public static MainAct launchToMain() {
        Application app = app();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals("com.zenbetec.ihisapp.act.welcome.WelcomeAct", launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(com.zenbetec.ihisapp.act.welcome.WelcomeAct.class, launch).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(true, welcome.isFinishing());
        return next(MainAct.class);
    }

    /** Waits for the app to start the mini program's host screen and brings it up. */
    public static UniMPHostActivity awaitMiniProgram() throws InterruptedException {
        final Intent[] started = new Intent[1];
        AppTestSupport.pumpUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, 5000);
        assertEquals(UniMPHostActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(UniMPHostActivity.class, started[0]).setup().get();
    }

    /**
     * Lets time pass on the main looper in 100 ms steps, so the app's timers run, with short real
     * sleeps for requests out on other threads, until the condition holds; fails after the
     * timeout (real time).
     */
    public static void passTimeUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in " + timeoutMs + " ms");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** What the mini program's host screen shows: id, path, extraData, events received. */
    public static String shown(UniMPHostActivity host) {
        return ((TextView) host.findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * The mini program's JavaScript calls UniAppEngine.method(args); a UniService it starts is
     * then run as the system runs an IntentService (its local broadcast is delivered on the
     * next pump of the main looper).
     */
    public static UniSDKInstance callModule(Activity host, String method, Object... args) {
        UniSDKInstance instance = WXSDKEngine.invokeModuleMethod(host, "UniAppEngine", method, args);
        runServices();
        return instance;
    }

    /**
     * Runs the services the app started since the last call, in order, as the system would (an
     * IntentService handles its intent); returns their intents.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<Intent> runServices() {
        List<Intent> ran = new ArrayList<>();
        for (Intent it; (it = shadowOf(app()).getNextStartedService()) != null; ) {
            ran.add(it);
            try {
                Class<?> cls = Class.forName(it.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(cls)) {
                    Robolectric.buildIntentService((Class) cls, it).create().handleIntent().destroy();
                } else {
                    Robolectric.buildService((Class) cls, it).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return ran;
    }
}
