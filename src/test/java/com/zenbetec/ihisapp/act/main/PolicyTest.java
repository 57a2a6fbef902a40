package com.zenbetec.ihisapp.act.main;

import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.widget.TextView;

import com.dalvadex.sychat.ui.utils.SharedPreferencesHelper;
import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.ShellDriver;
import com.zenbetec.testsupport.AppTestSupport;

import io.dcloud.feature.sdk.UniMPHostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy policy: the gate MainAct puts before the mini program in the Huawei build, and the
 * dialog the mini program asks for (showPolicyView); both buttons of each.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    /**
     * MainAct as the Huawei build has it: that build's apk_for_hw resource is "Y" (this build's
     * is "N"); nothing else differs.
     */
    public static class HuaweiBuildMainAct extends MainAct {
        private Resources hw;

        @Override
        public Resources getResources() {
            if (hw == null) {
                Resources base = super.getResources();
                hw = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public CharSequence getText(int id) {
                        return id == R.string.apk_for_hw ? "Y" : super.getText(id);
                    }
                };
            }
            return hw;
        }
    }

    @After
    public void tearDown() throws Exception {
        ShellDriver.reset();
    }

    private static String agreed() {
        return (String) new SharedPreferencesHelper(ShellDriver.app(), "ACTION_AGREE_POLICY").getSharedPreference("ACTION_AGREE_POLICY", null);
    }

    /** The Huawei build starts without a login and without the policy agreed: the gate shows. */
    private static PolicyDialogAct huaweiStart() {
        Robolectric.buildActivity(HuaweiBuildMainAct.class, new Intent(ShellDriver.app(), HuaweiBuildMainAct.class)).setup();
        PolicyDialogAct dialog = ShellDriver.next(PolicyDialogAct.class);
        assertEquals("Y", dialog.getIntent().getStringExtra("fromMain"));
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text, text.contains("《隐私政策》"));
        // the mini program waits behind the gate
        assertNull(shadowOf(ShellDriver.app()).getNextStartedActivity());
        return dialog;
    }

    @Test
    public void huaweiGateAgreedOpensTheMiniProgramAndIsRemembered() throws Exception {
        AppTestSupport.startServer();
        PolicyDialogAct dialog = huaweiStart();

        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(dialog.isFinishing());
        UniMPHostActivity host = ShellDriver.awaitMiniProgram();
        assertTrue(ShellDriver.shown(host).startsWith("mini program __UNI__ECAB3DA"));
        assertEquals("Y", agreed());

        // the next start goes straight to the mini program
        Robolectric.buildActivity(HuaweiBuildMainAct.class, new Intent(ShellDriver.app(), HuaweiBuildMainAct.class)).setup();
        ShellDriver.awaitMiniProgram();
    }

    @Test
    public void huaweiGateRefusedClosesTheApp() throws Exception {
        AppTestSupport.startServer();
        PolicyDialogAct dialog = huaweiStart();

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(dialog.isFinishing());
        shadowOf(getMainLooper()).idle();
        // MainAct ends the process 100 ms later (System.exit, not run here); nothing was agreed or opened
        assertEquals(100, shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
        assertNull(agreed());
        assertNull(shadowOf(ShellDriver.app()).getNextStartedActivity());
    }

    @Test
    public void policyViewAgreedTellsTheMiniProgram() throws Exception {
        AppTestSupport.startServer();
        ShellDriver.launchToMain();
        UniMPHostActivity host = ShellDriver.awaitMiniProgram();

        ShellDriver.callModule(host, "showPolicyView", "");
        PolicyDialogAct dialog = ShellDriver.next(PolicyDialogAct.class);
        dialog.findViewById(R.id.tv_sure).performClick();

        AppTestSupport.pumpUntil(() -> ShellDriver.shown(host).contains("event ACTION_COMFIRM_POLICY"), 5000);
        assertTrue(dialog.isFinishing());
        assertTrue(!host.isFinishing());
    }

    @Test
    public void policyViewRefusedClosesTheMiniProgramAndTheApp() throws Exception {
        AppTestSupport.startServer();
        ShellDriver.launchToMain();
        UniMPHostActivity host = ShellDriver.awaitMiniProgram();

        ShellDriver.callModule(host, "showPolicyView", "");
        PolicyDialogAct dialog = ShellDriver.next(PolicyDialogAct.class);
        dialog.findViewById(R.id.tv_cancel).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(dialog.isFinishing());
        assertTrue(host.isFinishing());
        // MainAct ends the process 300 ms later (System.exit, not run here)
        assertEquals(300, shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
    }
}
