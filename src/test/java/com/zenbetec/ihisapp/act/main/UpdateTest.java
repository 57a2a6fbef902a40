/*
 * Tests for the app and mini-program package updates, run against the local test server that
 * AppTestSupport starts. Each test edits that server's ChatStore under the store's lock before the
 * app launches, so the app's first version check sees the new code. ShellDriver drives the launch,
 * the mini program host and the passing of time. The helper entry reads one file from a downloaded
 * archive, and code reads the version code the app recorded for a mini program id.
 */
package com.zenbetec.ihisapp.act.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.dalvadex.sychat.ui.utils.SharedPreferencesHelper;
import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.ShellDriver;
import com.zenbetec.server.ChatStore;
import com.zenbetec.testsupport.AppTestSupport;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.UniMPHostActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The updates: the app (gVer → updateApp event → showUpdateAppAlert → UpateAppDialogAct →
 * DownloadAppService) and the mini-program package (gUniappVer → DownLoadUniAppService, silent or
 * through UpateUniAppDialogAct → the next open releases the downloaded .wgt).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Runs after every test, so the next test starts without screens, settings or driver state
     * from this one.
     */
    @After
    public void tearDown() throws Exception {
        ShellDriver.reset();
    }

    /**
     * Reads entries in order until one is named exactly `name`, then returns that entry's bytes as
     * UTF-8. ZipInputStream.readAllBytes stops at the end of the current entry, not the end of the
     * archive. If the stream runs out first, the test fails with the entry and file named.
     */
    private static String entry(File zip, String name) throws Exception {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            while (true) {
                java.util.zip.ZipEntry e = in.getNextEntry();
                if (e == null) {
                    throw new AssertionError(name + " not in " + zip);
                }
                if (e.getName().equals(name)) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
    }

    /**
     * Reads "code" from the preferences file named after the app id, with "" as the default, so ""
     * means no package was recorded for that id.
     */
    private static String code(String appId) {
        return (String) new SharedPreferencesHelper(ShellDriver.app(), appId).getSharedPreference("code", "");
    }

    @Test
    public void newAppVersionIsOfferedAndItsFileDownloaded() throws Exception {
        ChatStore store = AppTestSupport.startServer().getStore();
        // 119 and 2.2.6 are set before launch, so the first check already finds a newer app.
        synchronized (store) {
            store.appVer.code = "119";
            store.appVer.ver = "2.2.6";
            store.appVer.desc = "修复了一些问题";
        }
        AppTestSupport.storeLogin(ShellDriver.app(), "u10001");
        // The download target must exist and storage must report as mounted, because the apk is
        // expected in the public Downloads directory (see the File built below).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();

        ShellDriver.launchToMain();
        UniMPHostActivity host = ShellDriver.awaitMiniProgram();
        // three seconds after the server's answer the mini program is told
        ShellDriver.passTimeUntil(() -> ShellDriver.shown(host).contains("event updateApp: "), 10000);
        String shown = ShellDriver.shown(host);
        // Takes the text after the marker up to the end of its line. For example, "event
        // updateApp: {"code":"119"}\nevent x" gives {"code":"119"}.
        String json = shown.substring(shown.indexOf("event updateApp: ") + "event updateApp: ".length()).split("\n")[0];
        assertEquals("119", new JSONObject(json).getString("code"));

        // the mini program asks for the native update dialog with that version
        ShellDriver.callModule(host, "showUpdateAppAlert", json);
        UpateAppDialogAct dialog = ShellDriver.next(UpateAppDialogAct.class);
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text, text.contains("2.2.6") && text.contains("修复了一些问题"));

        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_content).getVisibility());
        // Tapping sure hides the dialog's text block, and a progress dialog covers the download.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // the downloaded file goes to the installer, then the app ends its process
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda store the intent it finds. The loop polls for up
        // to 10 s until an activity start appears.
        AppTestSupport.pumpUntil(() -> (install[0] = shadowOf(ShellDriver.app()).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        Uri uri = install[0].getData();
        assertEquals("com.zenbetec.ihisapp.dc.fileprovider", uri.getAuthority());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "qunmi2.2.6.apk");
        assertTrue(uri.getPath(), uri.getPath().endsWith("qunmi2.2.6.apk"));
        // The apk is opened as a zip archive, and its manifest must carry the 119 set on the
        // server, which shows it is the offered build.
        assertTrue(entry(apk, "META-INF/MANIFEST.MF").contains("Version-Code: 119"));
        // After handing the file to the installer, the app kills its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void newPackageIsFetchedSilentlyAndReleasedAtTheNextOpen() throws Exception {
        ChatStore store = AppTestSupport.startServer().getStore();
        synchronized (store) {
            store.uniappVers.get(0).code = "101";
            store.uniappVers.get(0).ver = "1.0.1";
        }
        AppTestSupport.storeLogin(ShellDriver.app(), "u10001");

        ShellDriver.launchToMain();
        ShellDriver.awaitMiniProgram();
        // The downloaded file is named app id + "_" + code + ".wgt", here the code 101 set above.
        File wgt = new File(ShellDriver.app().getFilesDir(), "__UNI__ECAB3DA_101.wgt");
        // the package check runs four seconds after the mini program opens
        ShellDriver.passTimeUntil(() -> "101".equals(code("__UNI__ECAB3DA")), 10000);
        assertTrue(entry(wgt, "manifest.json").contains("\"code\":\"101\""));
        // the running one stays until the next open; the other mini program had nothing new
        assertEquals("100", DCUniMPSDK.getInstance().getAppVersionInfo("__UNI__ECAB3DA").getString("code"));
        assertEquals("", code("__UNI__038AF11"));

        // The second launch releases the stored .wgt before the mini program opens.
        ShellDriver.launchToMain();
        ShellDriver.awaitMiniProgram();
        assertEquals("101", DCUniMPSDK.getInstance().getAppVersionInfo("__UNI__ECAB3DA").getString("code"));
    }

    @Test
    public void packageUpdateDialogDownloadsAndClosesTheMiniProgram() throws Exception {
        ChatStore store = AppTestSupport.startServer().getStore();
        synchronized (store) {
            store.uniappVers.get(0).code = "101";
        }
        ShellDriver.launchToMain();
        UniMPHostActivity host = ShellDriver.awaitMiniProgram();

        // foreUpdtate "Y" (spelled as the app reads it) makes the update forced, which is what
        // hides the cancel button checked below.
        JSONObject model = new JSONObject()
                .put("name", "__UNI__ECAB3DA").put("code", "101")
                .put("downloadUrl", "http://127.0.0.1:" + AppTestSupport.SERVER_PORT + "/download/__UNI__ECAB3DA-101.wgt")
                .put("content", "新版本上线了").put("desc", "正在更新").put("foreUpdtate", "Y");
        ShellDriver.callModule(host, "showUpdateUniAppAlert", model.toString());
        UpateUniAppDialogAct dialog = ShellDriver.next(UpateUniAppDialogAct.class);
        assertEquals("新版本上线了", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // a forced update has no cancel
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());

        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The host closing marks the end of the download, so the checks below run after it.
        AppTestSupport.pumpUntil(host::isFinishing, 10000);

        // downloaded and noted for the next open; the app then ends (System.exit 300 ms later, not run here)
        assertEquals("101", code("__UNI__ECAB3DA"));
        File wgt = new File(ShellDriver.app().getFilesDir(), "__UNI__ECAB3DA_101.wgt");
        assertTrue(entry(wgt, "manifest.json").contains("\"code\":\"101\""));
    }
}
