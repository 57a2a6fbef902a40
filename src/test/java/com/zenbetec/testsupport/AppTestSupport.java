package com.zenbetec.testsupport;

import android.app.Application;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.creator.Chatter;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.server.ChatServer;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.tool.ActTaskManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    /**
     * What the app holds for a seed user who logged in before: the token (LoginModel) and the
     * profile (LoginUserModel) the server gives, and the chat side set up as MainAct does at start.
     */
    public static void storeLogin(Application app, String oid) throws Exception {
        String token = "tok-" + oid;
        LoginModel login = LoginModel.toObject("{\"error\":\"0\",\"access_token\":\"" + token
                + "\",\"refresh_token\":\"ref-" + oid + "\",\"open_id\":\"" + oid + "\",\"token_type\":\"bearer\"}");
        LoginDao.saveLoginInfo(AppConfig.getDb(), login);
        UserDao.saveLoginUserInfo(AppConfig.getDb(), LoginUserModel.fromJson(post("/app_api/usr/gup", "access_token=" + token)));
        Chatter.initialize(app, token, MyApp.fromApp);
    }

    /** A form POST to the backend replacement, as a second client would send it; the reply body. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + SERVER_PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void reset() throws Exception {
        stopServer();
        // the broadcast manager is one per process and MainAct never unregisters its receiver:
        // a new one keeps an earlier test's screens from hearing this test's broadcasts
        Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
        lbm.setAccessible(true);
        lbm.set(null, null);
        // the chat side keeps the first service URL it read, the fallback if read before Chatter ran
        Field ssl = LoadChatDataUtils.class.getDeclaredField("ssl");
        ssl.setAccessible(true);
        ssl.set(null, null);
        Glide.tearDown();
        // flags the chat keeps for its process, as a new process would have them
        ValUtils.isDelMsg = false;
        ValUtils.isShowTextContent = false;
        ViewHolderUtils.isLoading = false;
        // and no screens open
        while (ActTaskManager.getInstance().getLastActivity() != null) {
            ActTaskManager.getInstance().remove(ActTaskManager.getInstance().getLastActivity());
        }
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
