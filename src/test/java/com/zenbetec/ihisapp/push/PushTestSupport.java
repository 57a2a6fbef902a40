package com.zenbetec.ihisapp.push;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the push, notification and WeChat tests share. */
final class PushTestSupport {

    private PushTestSupport() {
    }

    /**
     * A seed user's stored login as the app holds it after /oauth/token (with the push alias the
     * server gives), and the groups of /app_im/gp/getGroupList in the local cache.
     */
    static void login(Application app, String oid) throws Exception {
        AppTestSupport.storeLogin(app, oid);
        LoginDao.saveLoginInfo(AppConfig.getDb(), LoginModel.toObject("{\"error\":\"0\",\"access_token\":\"tok-" + oid
                + "\",\"refresh_token\":\"ref-" + oid + "\",\"open_id\":\"" + oid
                + "\",\"token_type\":\"bearer\",\"push_id\":\"" + oid + "\"}"));
        GroupsResp groups = GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-" + oid));
        for (GroupModel g : groups.getGroups()) {
            GpDao.saveSyGp(AppConfig.getDb(), g);
        }
    }

    /** What the server holds of the user's push registration (null before any). */
    static Map<String, String> reg(ChatServer server, String oid) {
        ChatStore store = server.getStore();
        synchronized (store) {
            Map<String, String> m = store.pushRegs.get(oid);
            return m == null ? null : new HashMap<>(m);
        }
    }

    /** The next started activity of this class (others started before it are passed over), or null. */
    static Intent nextActivity(Application app, Class<? extends Activity> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** The next started service of this class (others passed over), or null. */
    static Intent nextService(Application app, Class<? extends Service> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Runs a started service as the system would. */
    static void runService(Intent intent) throws Exception {
        Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    /** Lets the main looper's clock run on (timers), with short sleeps for requests on other threads. */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }
}
