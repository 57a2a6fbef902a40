/*
 * Drives the SMS login screen against the local test server. open() builds the activity, accepts
 * the privacy prompt it shows first and checks that the consent was stored, and type and click
 * then work the phone and code fields by view id. The success test reads the issued code straight
 * from the server's ChatStore, logs in and follows the app into MainAct and its mini program. The
 * other test walks the validation messages in order and then the dialog for a refused code. Reads
 * of the shared store hold its monitor.
 */
package com.zenbetec.ihisapp.act.login;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.ShellDriver;
import com.zenbetec.ihisapp.act.common.dao.PrivacyDao;
import com.zenbetec.ihisapp.act.common.view.dialog.DialogUtils;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import io.dcloud.feature.sdk.UniMPHostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone + SMS login screen (LoginAct; nothing in the app starts it but the uncalled
 * LoginUtils.isLoginUser, so the test opens it as that would).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

    @After
    public void tearDown() throws Exception {
        ShellDriver.reset();
    }

    private static LoginAct open() {
        // setup() has already resumed the activity, so the prompt is showing when it returns;
        // getLatestAlertDialog returns null if none was shown, and the next line then fails.
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        // the privacy prompt comes first; agreeing is remembered
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the consent is saved before it is checked.
        shadowOf(getMainLooper()).idle();
        // A non-null config shows the agreement was written to the app database.
        assertNotNull(PrivacyDao.getConfig(AppConfig.getDb()));
        return act;
    }

    private static void type(LoginAct act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private static void click(LoginAct act, int id) {
        // performClick runs the listener synchronously on the test thread.
        act.findViewById(id).performClick();
    }

    @Test
    public void smsCodeLoginSavesTheUserAndOpensMain() throws Exception {
        ChatStore store = AppTestSupport.startServer().getStore();
        LoginAct act = open();

        type(act, R.id.et_phone, "13800000001");
        // Ticks the agreement; without it the get-code button only shows a toast, as the second
        // test checks.
        click(act, R.id.ll_agree);
        click(act, R.id.tv_get_code_phone);
        // Waits up to 5000 ms for the success toast, which appears only after the server has
        // answered the code request.
        AppTestSupport.pumpUntil(() -> act.getString(R.string.msg_code_success).equals(ShadowToast.getTextOfLatestToast()), 5000);
        String label = ((TextView) act.findViewById(R.id.tv_get_code_phone)).getText().toString();
        // After a send the button label changes to a countdown that ends in this text.
        assertTrue(label, label.endsWith("秒后重新获取"));
        String code;
        synchronized (store) {
            // The server keeps the current code for each phone, so the test reads it there instead
            // of receiving an SMS.
            code = store.smsCode("13800000001");
        }
        assertNotNull(code);

        type(act, R.id.et_phone_code, code);
        click(act, R.id.tv_login);
        // The activity finishes itself once the login has been saved, so finishing is the signal
        // that the session is in place.
        AppTestSupport.pumpUntil(act::isFinishing, 10000);

        String token = LoginDao.getToken(AppConfig.getDb());
        synchronized (store) {
            // The token the app saved must map back to this phone's user on the server.
            assertEquals("u10001", store.userByToken(token).oid);
            // the code is used up
            assertNull(store.smsCode("13800000001"));
        }
        assertEquals("张医生", UserDao.getLoginUserInfo(AppConfig.getDb()).getNm());
        assertEquals("u10001", LoginDao.getOpenId(AppConfig.getDb()));
        // MainAct opens the main mini program for the new login
        ShellDriver.next(MainAct.class);
        UniMPHostActivity host = ShellDriver.awaitMiniProgram();
        // The token is checked as a JSON pair in the text recorded for the mini program host.
        assertTrue(ShellDriver.shown(host).contains("\"token\":\"" + token + "\""));
    }

    @Test
    public void wrongInputShowsTheAppsMessages() throws Exception {
        ChatStore store = AppTestSupport.startServer().getStore();
        LoginAct act = open();

        // The order matters: an empty phone gives lb_tel_no_empty, and the seven-digit "1380000"
        // gives lb_tel_err.
        click(act, R.id.tv_get_code_phone);
        assertEquals(act.getString(R.string.lb_tel_no_empty), ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_phone, "1380000");
        click(act, R.id.tv_get_code_phone);
        assertEquals(act.getString(R.string.lb_tel_err), ShadowToast.getTextOfLatestToast());

        // a valid number, but the agreement is not ticked: no code is asked for
        type(act, R.id.et_phone, "13800000001");
        click(act, R.id.tv_get_code_phone);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请勾选"));
        synchronized (store) {
            assertNull(store.smsCode("13800000001"));
        }

        // a wrong code is refused by the server: the app says the code is invalid, nobody is logged in
        click(act, R.id.ll_agree);
        // "000000" is not the code the server issued, so the server refuses the login.
        type(act, R.id.et_phone_code, "000000");
        click(act, R.id.tv_login);
        // The app reports the refusal through the static DialogUtils.myDialog, so the test polls
        // that field until the dialog is showing.
        AppTestSupport.pumpUntil(() -> DialogUtils.myDialog != null && DialogUtils.myDialog.isShowing(), 5000);
        TextView content = DialogUtils.myDialog.getWindow().findViewById(R.id.tv_content);
        assertEquals(act.getString(R.string.msg_identify_invalid_tips), content.getText().toString());
        // No token is stored and the screen stays open, so the user can try again.
        assertNull(LoginDao.getToken(AppConfig.getDb()));
        assertTrue(!act.isFinishing());
    }
}
