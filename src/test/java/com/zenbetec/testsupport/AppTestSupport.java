package com.zenbetec.testsupport;

import com.bumptech.glide.Glide;
import com.zenbetec.server.ChatServer;
import com.zenbetec.sydal.tool.AppConfig;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.xutils.x;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test set-up. Call reset() from every Robolectric test's @After: each test gets a new
 * Application and data dir, but xUtils keeps the first x.Ext.app and caches DbManagers by
 * DaoConfig, so without this a later test would read and write an earlier test's database.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The app's service URL (R.string.chat_service_url) names this port. */
    public static final int SERVER_PORT = 1580;

    private static ChatServer server;

    /**
     * Starts a fresh backend replacement (seed state) on the app's port; reset() stops it.
     */
    public static ChatServer startServer() throws Exception {
        stopServer();
        server = new ChatServer();
        server.start(SERVER_PORT);
        return server;
    }

    private static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper, with short sleeps while requests are out on other threads, until the
     * condition holds; fails after the timeout.
     */
    public static void pumpUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in " + timeoutMs + " ms");
            }
            Thread.sleep(10);
        }
    }

    public static void reset() throws Exception {
        stopServer();
        Glide.tearDown();
        if (AppConfig.db != null) {
            // close() also removes the manager from xUtils' cache
            AppConfig.db.close();
            AppConfig.db = null;
        }
        Field f = x.Ext.class.getDeclaredField("app");
        f.setAccessible(true);
        f.set(null, null);
    }
}
