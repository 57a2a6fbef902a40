package com.dalvadex.sychat.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.creator.Chatter;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules the chat screens' tests rest on that live in the chat helpers: where the chat talks to, what the
 * start remembers, how a tapped part of a message text is routed, what a send and a call use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatHelpersTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void chatterPointsTheChatAtTheConfiguredServerAndTheStoredUser() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.initX(app, 118);
        LoginUserModel user = new LoginUserModel();
        user.setOpenId("u1");
        UserDao.saveLoginUserInfo(AppConfig.getDb(), user);

        Chatter.initialize(app, "tok", "qm");

        ChatSelectionSpec spec = ChatSelectionSpec.getInstance();
        assertEquals("http://127.0.0.1:1580", spec.serviceUrl);
        assertEquals("tok", spec.token);
        assertEquals("qm", spec.fromApp);
        assertEquals("u1", spec.openId);
        // AliService creates the upload client only when an endpoint is set
        assertTrue(!StringUtils.isEmpty(spec.ossHostId));
        assertTrue(!StringUtils.isEmpty(spec.ossbucketName));
    }

    @Test
    public void privacyAgreementAndMiniProgramCodeOutliveTheHelper() {
        Application app = RuntimeEnvironment.getApplication();
        // MyApp and MainAct read the flag as a String, null until agreed
        assertNull(new SharedPreferencesHelper(app, "ACTION_AGREE_POLICY").getSharedPreference("ACTION_AGREE_POLICY", null));
        new SharedPreferencesHelper(app, "ACTION_AGREE_POLICY").put("ACTION_AGREE_POLICY", "Y");
        assertEquals("Y", new SharedPreferencesHelper(app, "ACTION_AGREE_POLICY").getSharedPreference("ACTION_AGREE_POLICY", null));

        // DownLoadUniAppService stores the released code, MainAct reads it with "" as default
        assertEquals("", new SharedPreferencesHelper(app, "__UNI__ECAB3DA").getSharedPreference("code", ""));
        new SharedPreferencesHelper(app, "__UNI__ECAB3DA").put("code", "102");
        assertEquals("102", new SharedPreferencesHelper(app, "__UNI__ECAB3DA").getSharedPreference("code", ""));
    }

    @Test
    public void tappedPartsOfATextCarryTheirKind() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        final List<String> taps = new ArrayList<>();
        String text = "看 https://a.example/p?x=1 或 www.b.example 电话13800138000 座机010-88886666 #话题# 退款";
        SpannableString ss = new SpannableString(text);

        TextUrlUtil.dealContent(ss, tv, android.R.color.black, Arrays.asList("退款"), new TextUrlUtil.OnClickString() {
            @Override
            public void OnClick(String val) {
                taps.add(val);
            }
        });

        Spanned shown = (Spanned) tv.getText();
        Clickable[] spans = shown.getSpans(0, shown.length(), Clickable.class);
        Arrays.sort(spans, (a, b) -> shown.getSpanStart(a) - shown.getSpanStart(b));
        for (Clickable span : spans) {
            span.onClick(tv);
        }
        assertEquals(Arrays.asList(
                "https://a.example/p?x=1link111",
                "http://www.b.examplelink112",
                "13800138000fixphone111",
                "010-88886666fixphone112",
                "#话题#subject111",
                "退款keyword111"), taps);
    }

    @Test
    public void blankTextIsNotSentAndRoomNumbersAreNumbers() {
        // ChatAct sends only when the cleaned text is not empty
        assertEquals("", StringUtils.replaceBlank(" \n\t "));
        assertEquals("a b", StringUtils.replaceBlank("  a b \n"));
        // the call screen parses the room id with Integer.parseInt
        for (int i = 0; i < 50; i++) {
            String roomId = StringUtils.gRandomString(6);
            assertEquals(6, roomId.length());
            assertEquals(roomId, String.valueOf(Integer.parseInt(roomId)));
        }
    }
}
