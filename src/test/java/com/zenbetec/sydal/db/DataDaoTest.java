/*
 * Tests the xUtils DAOs directly against the database that AppConfig.initX opens at schema version
 * 118, under a plain Application. The cases cover replacing and updating the login row, replacing
 * a group by gno together with its admins, paging messages by lts, timestamps, drafts and
 * contacts. A last case reopens the file at version 119 and checks that the login survives while
 * the cached groups and messages are dropped.
 */
package com.zenbetec.sydal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.gp.DraftMsgDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.DraftMsgModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.TimeModel;
import com.zenbetec.sydal.model.group.setting.CharacterParser;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.DbManager;

/**
 * The DAO rules the other tests rest on, against the real xUtils database opened as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataDaoTest {

    private DbManager db;

    @Before
    public void setUp() {
        // The version passed here is the schema version; the upgrade test reopens the file at 119.
        AppConfig.initX(RuntimeEnvironment.getApplication(), 118);
        db = AppConfig.getDb();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void loginTokenIsStoredReplacedAndUpdated() throws Exception {
        assertFalse(LoginDao.isLogin(db));
        assertNull(LoginDao.getToken(db));

        // the /oauth/token reply, as LoginUtils and MainAct store it
        LoginModel first = LoginModel.toObject("{\"error\":\"0\",\"access_token\":\"t1\",\"refresh_token\":\"r1\","
                + "\"open_id\":\"u1\",\"token_type\":\"bearer\",\"isBindWxQm\":\"N\",\"push_id\":\"p1\"}");
        // The second save replaces the first row; the count check below expects exactly one login
        // row.
        LoginDao.saveLoginInfo(db, first);
        LoginModel second = LoginModel.toObject("{\"error\":\"0\",\"access_token\":\"t2\",\"refresh_token\":\"r2\","
                + "\"open_id\":\"u2\",\"isBindWxQm\":\"Y\",\"push_id\":\"p2\"}");
        LoginDao.saveLoginInfo(db, second);

        assertTrue(LoginDao.isLogin(db));
        assertEquals(1, db.selector(LoginModel.class).count());
        assertEquals("t2", LoginDao.getToken(db));
        assertEquals("r2", LoginDao.getRefreshToken(db));
        assertEquals("Y", LoginDao.getIsBindWx(db));
        assertEquals("p2", LoginDao.getLoginInfo(db).getPush_id());

        // updateToken matches by open_id, so u1, which is no longer stored, leaves the token
        // unchanged.
        LoginDao.updateToken(db, "u1", "other");
        assertEquals("t2", LoginDao.getToken(db));
        LoginDao.updateToken(db, "u2", "t3");
        assertEquals("t3", LoginDao.getToken(db));

        LoginDao.deleteLoginInfo(db);
        assertFalse(LoginDao.isLogin(db));
        // A non-JSON reply such as an HTML error page parses to null.
        assertNull(LoginModel.toObject("<html>502</html>"));
    }

    @Test
    public void groupIsReplacedByGnoAndKeepsItsAdmins() throws Exception {
        GroupModel gp = GroupModel.fromJson("{\"gno\":\"g1\",\"gpTp\":\"gp\",\"nm\":\"old\",\"tp\":\"20\","
                + "\"admins\":[{\"oid\":\"a1\"},{\"oid\":\"a2\"}]}");
        GpDao.saveSyGp(db, gp);
        GroupModel renamed = GroupModel.fromJson("{\"gno\":\"g1\",\"gpTp\":\"gp\",\"nm\":\"new\",\"tp\":\"20\","
                + "\"admins\":[{\"oid\":\"a2\"}]}");
        // Saving with the same gno replaces the row. The admin list is replaced as well, not
        // merged: a1 is gone afterwards.
        GpDao.saveSyGp(db, renamed);
        GpDao.saveSyGp(db, GroupModel.fromJson("{\"gno\":\"g2\",\"gpTp\":\"gp\",\"nm\":\"other\"}"));

        assertEquals(1, db.selector(GroupModel.class).where("gno", "=", "g1").count());
        GroupModel read = GpDao.getSyGp(db, "g1");
        assertEquals("new", read.getNm());
        assertTrue(GpDao.isExistGp(db, "g1"));
        assertEquals(1, read.getAdmins().size());
        assertEquals("a2", read.getAdmins().get(0).get("oid"));
        // a group read back and saved again keeps them
        GpDao.saveSyGp(db, read);
        assertEquals("a2", GpDao.getSyGp(db, "g1").getAdmins().get(0).get("oid"));
        // This overload looks the group up by gno and gpTp together.
        assertEquals("other", GpDao.getSyGp(db, "g2", "gp").getNm());
    }

    @Test
    public void messagesPageBackAndForwardInTimeOrder() {
        // Stores m1 to m30 with lts from 1000 to 30000 ms in steps of 1000, all with st Y.
        for (int i = 1; i <= 30; i++) {
            MsgDao.saveGmsg(db, msg("g1", "m" + i, "Y", i * 1000L));
        }
        // same gmid again: replaces, no duplicate
        MsgDao.saveGmsg(db, msg("g1", "m5", "Y", 5000L));
        // x1 has st N, so the st "Y" queries below skip it; y1 belongs to another group.
        MsgDao.saveGmsg(db, msg("g1", "x1", "N", 1500L));
        MsgDao.saveGmsg(db, msg("g2", "y1", "Y", 2500L));

        // ChatAct.getPageData: the newest 20 below minLts, oldest first
        long minLts = 26000L;
        // The count is of g1 messages with st Y and lts strictly below 26000, which is m1 to m25,
        // giving 25.
        int size = MsgDao.getGMsgCntThanSmall(db, "g1", "gp", "Y", minLts, false);
        assertEquals(25, size);
        int pageSize = size > 20 ? 20 : size;
        // The offset is 25 - 20 = 5, so the page holds the 20 newest below minLts, m6 to m25,
        // oldest first.
        List<MsgModel> page = MsgDao.getGMsgByMsgTypeAndPage(db, "g1", "gp", "Y", minLts, size - pageSize, pageSize, false);
        assertEquals(20, page.size());
        assertEquals("m6", page.get(0).getGmid());
        assertEquals("m25", page.get(19).getGmid());
        // The earliest g1 message is m1 at 1000.
        assertEquals(1000L, MsgDao.getMinMsg(db, "g1").getLts());

        // ChatAct's new-message broadcast: everything after the last shown message, newest first
        int newer = MsgDao.getGMsgCntThanBig(db, "g1", "gp", "Y", 27000L, true);
        List<MsgModel> newMsgs = MsgDao.getNewGMsgByMsgTypeAndPage(db, "g1", "gp", "Y", 27000L, 0, newer, true);
        assertEquals(3, newMsgs.size());
        assertEquals("m30", newMsgs.get(0).getGmid());
        assertEquals("m28", newMsgs.get(2).getGmid());
    }

    @Test
    public void timeStampsDraftsAndContactsFollowTheirRules() {
        // A key with no stored value reads as "0".
        assertEquals("0", AppDao.getTimeStamp(db, "fristam"));
        AppDao.saveTimeStamp(db, timeStamp("fristam", "100"));
        AppDao.saveTimeStamp(db, timeStamp("fristam", "200"));
        assertEquals("200", AppDao.getTimeStamp(db, "fristam"));
        AppDao.delTimeStamp(db, "fristam");
        assertEquals("0", AppDao.getTimeStamp(db, "fristam"));

        DraftMsgDao.save(db, draft("g1", "hello"));
        // An empty draft does not overwrite the stored "hello".
        DraftMsgDao.save(db, draft("g1", ""));
        assertEquals("hello", DraftMsgDao.getDraft(db, "g1").getTxt());
        DraftMsgDao.deleteDraft(db, "g1");
        assertNull(DraftMsgDao.getDraft(db, "g1"));

        // AddMemListAct stores pinyin spelling; search matches it as a prefix
        ContactModel zhang = contact("c1", "张三", "Y");
        zhang.setSpelling(CharacterParser.getInstance().getSelling(zhang.getNm()));
        // Only c1 (st Y) can be found afterwards; c2 (st N) is not returned by getAllContacts or
        // getContactByOid.
        ContactDao.saveContacts(db, new ArrayList<>(Arrays.asList(zhang, contact("c2", "李四", "N"))), true);
        assertEquals(1, ContactDao.getAllContacts(db).size());
        assertNull(ContactDao.getContactByOid(db, "c2"));
        // "Zhangs" finds c1, while "san", which is not at the start of the spelling, finds
        // nothing.
        assertEquals("c1", ContactDao.getContactsByChar(db, "Zhangs").get(0).getOid());
        assertTrue(ContactDao.getContactsByChar(db, "san").isEmpty());
    }

    @Test
    public void upgradeDropsCachedChatDataButKeepsTheLogin() throws Exception {
        LoginDao.saveLoginInfo(db, LoginModel.toObject("{\"access_token\":\"t1\",\"open_id\":\"u1\"}"));
        GpDao.saveSyGp(db, GroupModel.fromJson("{\"gno\":\"g1\",\"gpTp\":\"gp\",\"nm\":\"a\"}"));
        MsgDao.saveGmsg(db, msg("g1", "m1", "Y", 1000L));
        // The database is closed so that initX opens the same file again, this time at the higher
        // version.
        db.close();

        // a new app version opens the same file with a higher version; the drop is posted
        AppConfig.initX(RuntimeEnvironment.getApplication(), 119);
        db = AppConfig.getDb();
        // The drop of cached data is posted to the main looper, so the looper is idled before the
        // checks.
        shadowOf(getMainLooper()).idle();

        // The login row survives the upgrade, while the group and message reads below come back
        // null.
        assertEquals("t1", LoginDao.getToken(db));
        assertNull(GpDao.getSyGp(db, "g1"));
        assertNull(MsgDao.getMinMsg(db, "g1"));
    }

    private static MsgModel msg(String gno, String gmid, String st, long lts) {
        MsgModel m = new MsgModel();
        m.setGno(gno);
        m.setGmid(gmid);
        m.setSt(st);
        m.setTp("1");
        m.setLts(lts);
        return m;
    }

    private static TimeModel timeStamp(String url, String lts) {
        TimeModel tm = new TimeModel();
        tm.seturl(url);
        tm.setLts(lts);
        return tm;
    }

    private static DraftMsgModel draft(String gno, String txt) {
        DraftMsgModel d = new DraftMsgModel();
        d.setGno(gno);
        d.setTxt(txt);
        return d;
    }

    private static ContactModel contact(String oid, String nm, String st) {
        ContactModel c = new ContactModel();
        c.setOid(oid);
        c.setNm(nm);
        c.setSt(st);
        return c;
    }
}
