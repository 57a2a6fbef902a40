package com.dalvadex.sychat.media;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/** Opening a chat as the host does, and bringing up the services the app starts. */
final class MediaTestSupport {

    private MediaTestSupport() {
    }

    /** The services brought up so far (kept alive, as the system keeps started services). */
    static final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** The screens brought up, destroyed after the test (their receivers outlive the test otherwise). */
    static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Seed user logged in, the group cache filled from the server, a fresh process's OSS client. */
    static void login(Application app, String oid) throws Exception {
        services.clear();
        FakeMediaStore.clear();
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        ChatSelectionSpec.getInstance().oss = null;
        AppTestSupport.storeLogin(app, oid);
        GroupsResp groups = GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-" + oid));
        for (GroupModel g : groups.getGroups()) {
            GpDao.saveSyGp(AppConfig.getDb(), g);
        }
    }

    /** Opens the chat of a group and waits for its first page. */
    static ChatAct openChat(Application app, String gno) throws Exception {
        // a moment passes before the user opens the chat: its first page holds the messages
        // stamped before the (wall-clock) millisecond the chat was made in, and the server may
        // have stamped one in that same millisecond
        Thread.sleep(2);
        Intent intent = new Intent(app, ChatAct.class).putExtra("gno", gno);
        ActivityController<ChatAct> c = Robolectric.buildActivity(ChatAct.class, intent);
        screens.add(c);
        c.setup();
        ChatAct act = c.get();
        RecyclerView list = act.findViewById(R.id.lv_group);
        AppTestSupport.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        startServices(app);
        AppTestSupport.pumpUntil(() -> ChatSelectionSpec.getInstance().oss != null, 10000);
        return act;
    }

    /**
     * Brings up every service the app has started since the last call: a plain service is created
     * and started once; an IntentService handles the intent on its own worker thread.
     */
    @SuppressWarnings("unchecked")
    static void startServices(Application app) throws Exception {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            ServiceController<? extends Service> running = running(cls);
            if (running != null && !IntentService.class.isAssignableFrom(cls)) {
                running.withIntent(i).startCommand(0, services.size() + 1);
                continue;
            }
            ServiceController<? extends Service> sc = Robolectric.buildService(cls, i).create();
            sc.startCommand(0, services.size() + 1);
            services.add(sc);
        }
    }

    /** The running instance of a service class, null when none was brought up. */
    @SuppressWarnings("unchecked")
    static <T extends Service> ServiceController<T> running(Class<T> cls) {
        for (ServiceController<? extends Service> sc : services) {
            if (sc.get().getClass() == cls) {
                return (ServiceController<T>) sc;
            }
        }
        return null;
    }

    /** The started activity of the given class (others started meanwhile are skipped). */
    static Intent nextStarted(Application app, Class<?> cls) {
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Brings up a started screen as the system would; it is destroyed after the test. */
    static <T extends android.app.Activity> T show(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        screens.add(c);
        c.setup();
        return c.get();
    }

    /**
     * The user picks the rows of the picker the screen opened (Matisse stand-in) and the result
     * goes back to the screen.
     */
    static void pick(Application app, android.app.Activity from, int... rows) {
        Intent req = nextStarted(app, com.zhihu.matisse.PickerActivity.class);
        com.zhihu.matisse.PickerActivity picker = show(com.zhihu.matisse.PickerActivity.class, req);
        android.widget.ListView lv = findList(picker.getWindow().getDecorView());
        for (int r : rows) {
            lv.performItemClick(lv.getAdapter().getView(r, null, lv), r, r);
        }
        if (lv.getChoiceMode() == android.widget.ListView.CHOICE_MODE_MULTIPLE) {
            clickText(picker.getWindow().getDecorView(), "完成");
        }
        shadowOf(from).receiveResult(req, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static android.widget.ListView findList(android.view.View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static boolean clickText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a shown TextView under v reads the text. */
    static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The user scrolls the chat list from its end up until a row shows the text (waiting for it to
     * arrive); that row.
     */
    static android.view.View scrollToRow(androidx.recyclerview.widget.RecyclerView list, String text) throws InterruptedException {
        final android.view.View[] found = new android.view.View[1];
        try {
            AppTestSupport.pumpUntil(() -> {
                for (int pos = list.getAdapter().getItemCount() - 1; pos >= 0; pos--) {
                    list.scrollToPosition(pos);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    for (int i = 0; i < list.getChildCount(); i++) {
                        if (shows(list.getChildAt(i), text)) {
                            found[0] = list.getChildAt(i);
                            return true;
                        }
                    }
                }
                return false;
            }, 10000);
        } catch (AssertionError e) {
            StringBuilder sb = new StringBuilder();
            texts(list, sb);
            throw new AssertionError("\"" + text + "\" not shown; shown: " + sb);
        }
        return found[0];
    }

    /** Waits for a condition; on timeout names the latest toast and dialog. */
    static void waitFor(java.util.function.BooleanSupplier done, long ms, String what) throws InterruptedException {
        try {
            AppTestSupport.pumpUntil(done, ms);
        } catch (AssertionError e) {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            StringBuilder sb = new StringBuilder();
            if (d != null) {
                texts(d.getWindow().getDecorView(), sb);
            }
            throw new AssertionError(what + " not reached; toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + "; dialog " + (d == null ? null : d.isShowing() + " " + sb));
        }
    }

    /** Waits until a shown TextView under v reads the text; on timeout names what does show. */
    static void waitShows(android.view.View v, String text) throws InterruptedException {
        try {
            AppTestSupport.pumpUntil(() -> shows(v, text), 10000);
        } catch (AssertionError e) {
            StringBuilder sb = new StringBuilder();
            texts(v, sb);
            throw new AssertionError("\"" + text + "\" not shown; shown: " + sb);
        }
    }

    private static void texts(android.view.View v, StringBuilder sb) {
        if (v instanceof android.widget.TextView && v.isShown()) {
            sb.append('[').append(((android.widget.TextView) v).getText()).append(']');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** A picture on the device, in the media library the picker lists. */
    static String devicePicture(Application app, String name, int w, int h) throws Exception {
        java.io.File f = new java.io.File(app.getExternalFilesDir(null), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (java.io.OutputStream o = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        FakeMediaStore.add(f.getAbsolutePath(), "image/jpeg");
        return f.getAbsolutePath();
    }

    static void stopServices() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            // a screen that failed to come up still has receivers to let go of
            try {
                if (!screens.get(i).get().isDestroyed()) {
                    screens.get(i).pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                try {
                    screens.get(i).destroy();
                } catch (RuntimeException ignored) {
                    // nothing more to release
                }
            }
        }
        screens.clear();
        for (ServiceController<? extends Service> sc : services) {
            sc.destroy();
        }
        services.clear();
    }
}
