/*
 * Static helpers that read and write GroupModel rows and LRoomTag rows through the xUtils
 * DbManager that each caller passes in; the class keeps no state of its own. Writes mostly match
 * rows by gno, sometimes with gpTp, and either swallow database errors or log them under the
 * "DATA" tag. Queries return null when the database throws, so callers must handle null as well as
 * an empty list. Most list queries keep only rows with st "Y" and order them by lt, where
 * orderBy(column, true) means descending. deleteGroup also clears the group's messages through
 * MsgDao and its tags, and saveGpTag decides between insert and update through existTag and
 * modTagSelectSta.
 */
package com.zenbetec.sydal.db.gp;

import android.util.Log;

import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.LRoomTag;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * The caller's DbManager decides which database every method touches, so opening, closing and
 * threading stay with the caller.
 */
public class GpDao {
	/**
	 * Removes any stored row with the same gno and gpTp before saving, so the pair stays unique
	 * while rows with the same gno and a different gpTp survive; any exception is logged with the
	 * gno and dropped.
	 */
	public static void saveSyGp(DbManager manager, GroupModel groupModel) {
		try {
			if (groupModel != null && groupModel.getGno() != null) {
				// The delete runs only when the model and its gno are present, so the saved object
				// replaces the earlier row for its gno and gpTp pair.
				GpDao.deleteGpWithGpType(manager, groupModel.getGno(),
						groupModel.getGpTp());
			}
			manager.save(groupModel);
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>" + (groupModel != null ? groupModel.getGno() : null), e);
		}
	}

	/**
	 * Matches on gno alone with no ordering, so when several rows share a gno under different gpTp
	 * values the row returned is whichever the database yields first; null means not found or a
	 * failed query.
	 */
	public static GroupModel getSyGp(DbManager manager, String gno) {
		try {
			return manager.selector(GroupModel.class).where("gno", "=", gno)
					.findFirst();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>" + gno, e);
			return null;
		}
	}

	/**
	 * Narrows the lookup to the gno and gpTp pair that saveSyGp keeps unique.
	 */
	public static GroupModel getSyGp(DbManager manager, String gno, String gpTp) {
		try {
			return manager.selector(GroupModel.class).where("gno", "=", gno)
					.and("gpTp", "=", gpTp).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>" + gno, e);
			return null;
		}
	}

	/**
	 * Returns the first row whose targetOid matches, or null when none matches or the query fails.
	 */
	public static GroupModel getGpByTargetOid(DbManager manager, String targetOid) {
		try {
			return manager.selector(GroupModel.class).where("targetOid", "=", targetOid)
					.findFirst();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>" + targetOid, e);
			return null;
		}
	}

	/**
	 * Copies seven fields from the model onto the stored row with the same gno and gpTp; gpTp is
	 * both matched and written, so it never changes here. Only DbException is caught, so
	 * groupModel must not be null.
	 */
	public static void updateActiveGroup(DbManager manager,
										 GroupModel groupModel) {
		try {
			manager.update(GroupModel.class, WhereBuilder.b("gno", "=", groupModel.getGno()).and("gpTp", "=", groupModel.getGpTp()),
					new KeyValue("ltMsg", groupModel.getLtMsg()), new KeyValue(
							"unRead", groupModel.getUnRead()), new KeyValue(
							"nm", groupModel.getNm()), new KeyValue("st",
							groupModel.getSt()), new KeyValue("gpTp",
							groupModel.getGpTp()), new KeyValue("ico",
							groupModel.getIco()), new KeyValue("lt",
							groupModel.getLt()));
		} catch (DbException e) {
			return;
		}
	}

	/**
	 * The lastMsgStr argument is written to column ltMsg and the ltMsg argument to column lt; st
	 * is forced to "Y" so the row passes the st filter of the list queries.
	 */
	public static void updateGroupLastMsgStr(DbManager manager, String gno,
			String lastMsgStr, String ltMsg) {
		try {
			manager.update(GroupModel.class, WhereBuilder.b("gno", "=", gno),
					new KeyValue("ltMsg", lastMsgStr), new KeyValue("st", "Y"),
					new KeyValue("lt", ltMsg));
		} catch (DbException e) {
			return;
		}
	}

	/**
	 * unRead is written as text built from the int, so 3 is stored as "3"; isShow is set to "Y" so
	 * the row shows again, while st is left as it is.
	 */
	public static void updateGroupLastMsgAndUnReadStr(DbManager manager,
			String gno, String lastMsgStr, String ltMsg, int unRead) {
		try {
			manager.update(GroupModel.class, WhereBuilder.b("gno", "=", gno),
					new KeyValue("ltMsg", lastMsgStr), new KeyValue("unRead", ""
							+ unRead), new KeyValue("lt", ltMsg), new KeyValue(
							"isShow", "Y"));
		} catch (DbException e) {
			return;
		}
	}

	/**
	 * Only isShow changes; st and the message fields stay as stored.
	 */
	public static void updateActiveGroupWithGno(DbManager manager, String gno) {
		try {
			manager.update(GroupModel.class, WhereBuilder.b("gno", "=", gno),
					new KeyValue("isShow", "Y"));
		} catch (DbException e) {
			return;
		}
	}

	/**
	 * Only st changes, which brings the row back into every query that filters on st = "Y".
	 */
	public static void updateActiveStGroupWithGno(DbManager manager, String gno) {
		try {
			manager.update(GroupModel.class, WhereBuilder.b("gno", "=", gno),
					new KeyValue("st", "Y"));
		} catch (DbException e) {
			return;
		}
	}

	/**
	 * When Tool.isEmpty reports gno as empty, nothing is written.
	 */
	public static void updateInactiveGroup(DbManager manager, String gno) {
		try {
			if (!Tool.isEmpty(gno)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno), new KeyValue("isShow",
								"N"));
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Counterpart of updateActiveStGroupWithGno: setting st to "N" drops the row from every
	 * st-filtered query without deleting it.
	 */
	public static void updateGroupInactiveSt(DbManager manager, String gno) {
		try {
			if (!Tool.isEmpty(gno)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno), new KeyValue("st",
								"N"));
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Removes the group row, then its messages, its temporary messages and its tags, in that
	 * order. The message and tag cleanup runs even when gno is empty, and an exception in any step
	 * ends the rest with no log.
	 */
	public static void deleteGroup(DbManager manager, String gno) {
		try {
			if (!Tool.isEmpty(gno)) {
				manager.delete(GroupModel.class,
						WhereBuilder.b("gno", "=", gno));
			}
			MsgDao.delAllMsgByGno(manager, gno);
			MsgDao.delAllTempMsg(manager, gno);
			delAllTagByGno(manager, gno);
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes only the row of this gno and gpTp; rows of the same gno under other gpTp values
	 * stay.
	 */
	public static void deleteGpWithGpType(DbManager manager, String gno,
			String gpTp) {
		try {
			if (!Tool.isEmpty(gno)) {
				manager.delete(GroupModel.class,
						WhereBuilder.b("gno", "=", gno).and("gpTp", "=", gpTp));
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Removes every row of this gno whatever its gpTp, but unlike deleteGroup leaves messages and
	 * tags in place.
	 */
	public static void deleteGp(DbManager manager, String gno) {
		try {
			if (!Tool.isEmpty(gno)) {
				manager.delete(GroupModel.class,
						WhereBuilder.b("gno", "=", gno));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes every GroupModel row, with no condition at all.
	 */
	public static void deleteSpeGroup(DbManager manager) {
		try {
			manager.delete(GroupModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * An empty name is ignored rather than written, so the stored name can never be cleared here.
	 */
	public static void updateName(DbManager manager, String gno, String name) {
		try {
			if (!Tool.isEmpty(gno) && !Tool.isEmpty(name)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno),
						new KeyValue("nm", name));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes top as given once both values are non-empty; updateTopGrp is the variant that maps
	 * null to "N".
	 */
	public static void updateTop(DbManager manager, String gno, String top) {
		try {
			if (!Tool.isEmpty(gno) && !Tool.isEmpty(top)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno),
						new KeyValue("isTop", top));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Setting unRead to 0 makes the unRead > 0 checks in isUnreadMsg, isUnreadTgMsg and
	 * isTgUnreadMsg skip this row.
	 */
	public static void updateReadCountGroup(DbManager manager, String gno) {
		try {
			manager.update(GroupModel.class, WhereBuilder.b("gno", "=", gno),
					new KeyValue("unRead", 0));
		} catch (DbException e) {
		}
	}

	/**
	 * serviceProDate is written alongside the id even when it is empty, as long as gno and
	 * serviceProId are both set.
	 */
	public static void updateServiceProId(DbManager manager, String gno,
			String serviceProId, String serviceProDate) {
		try {
			if (!Tool.isEmpty(gno) && !Tool.isEmpty(serviceProId)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno),
						new KeyValue("serviceProId", serviceProId),
						new KeyValue("serviceProDate", serviceProDate));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the list in three passes, each ordered by lt descending: tp 25 rows with beMineLive
	 * 1, then beMineLive 0 rows with isTop "Y", then beMineLive 0 rows with isTop "N". The pass
	 * order puts pinned rows before unpinned ones whatever their time.
	 */
	public static List<GroupModel> findSyGp(DbManager manager) {
		List<GroupModel> res = new ArrayList<GroupModel>();
		try {
			List<GroupModel> gps4 = manager.selector(GroupModel.class)
					.where("st", "=", "Y").and("tp", "=", "25")
					.and("beMineLive", "=", 1).and("isShow", "=", "Y")
					.or("isShow", "=", "").and("otp", "=", "0")
					.orderBy("lt", true).findAll();
			// findAll may return null or an empty list; either way nothing is added.
			if (gps4 != null && gps4.size() > 0)
				res.addAll(gps4);

			gps4 = manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("beMineLive", "=", 0).and("isTop", "=", "Y")
					.and("isShow", "=", "Y").or("isShow", "=", "")
					.and("otp", "=", "0").orderBy("lt", true).findAll();
			if (gps4 != null && gps4.size() > 0)
				res.addAll(gps4);

			gps4 = manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("beMineLive", "=", 0).and("isTop", "=", "N")
					.and("isShow", "=", "Y").or("isShow", "=", "")
					.and("otp", "=", "0").orderBy("lt", true).findAll();
			if (gps4 != null && gps4.size() > 0)
				res.addAll(gps4);

		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			// A failure in any of the three queries drops the partial results and returns null.
			return null;
		}
		// Removes later duplicates by gno, so the first occurrence wins and earlier passes take
		// priority. j walks down from the end, so a removal never shifts an index still to be
		// checked; e.g. gnos a,b,a,c,b become a,b,c,b when i is 0, then a,b,c when i is 1. A null
		// gno throws, and the catch returns the list as far as it got.
		try {
			for (int i = 0; i < res.size() - 1; i++) {
				for (int j = res.size() - 1; j > i; j--) {
					if (res.get(j).getGno().equals(res.get(i).getGno())) {
						res.remove(j);
					}
				}
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Same three passes as findSyGp with an extra gno LIKE "%cata%" filter, a substring match; "%"
	 * and "_" inside cata act as SQL wildcards, and a null cata becomes the text "null" through
	 * string concatenation.
	 */
	public static List<GroupModel> findSyGpWithCata(DbManager manager,
			String cata) {
		List<GroupModel> res = new ArrayList<GroupModel>();
		try {
			List<GroupModel> gps4 = manager.selector(GroupModel.class)
					.where("st", "=", "Y").and("tp", "=", "25")
					.and("gno", "LIKE", "%" + cata + "%")
					.and("beMineLive", "=", 1).and("isShow", "=", "Y")
					.or("isShow", "=", "").and("otp", "=", "0")
					.orderBy("lt", true).findAll();
			if (gps4 != null && gps4.size() > 0)
				res.addAll(gps4);

			gps4 = manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("gno", "LIKE", "%" + cata + "%")
					.and("beMineLive", "=", 0).and("isTop", "=", "Y")
					.and("isShow", "=", "Y").or("isShow", "=", "")
					.and("otp", "=", "0").orderBy("lt", true).findAll();
			if (gps4 != null && gps4.size() > 0)
				res.addAll(gps4);

			gps4 = manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("gno", "LIKE", "%" + cata + "%")
					.and("beMineLive", "=", 0).and("isTop", "=", "N")
					.and("isShow", "=", "Y").or("isShow", "=", "")
					.and("otp", "=", "0").orderBy("lt", true).findAll();
			if (gps4 != null && gps4.size() > 0)
				res.addAll(gps4);

		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
		// Same first-occurrence dedup as in findSyGp.
		try {
			for (int i = 0; i < res.size() - 1; i++) {
				for (int j = res.size() - 1; j > i; j--) {
					if (res.get(j).getGno().equals(res.get(i).getGno())) {
						res.remove(j);
					}
				}
			}
		} catch (Exception e) {
		}
		return res;
	}
	
	/**
	 * True when any st "Y" row has unRead above 0 and fromTg not equal to "Y"; under SQL rules a
	 * row with a NULL fromTg fails the <> test and is not counted. A DbException is printed and
	 * the method returns false.
	 */
	public static boolean isUnreadMsg(DbManager manager) {
		List<GroupModel> gps4 = null;
		try {
			gps4 = manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("unRead", ">", 0)
					.and("fromTg", "<>", "Y")
					.orderBy("lt", true).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (gps4 != null && gps4.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same check without the fromTg filter, so it is true whenever isUnreadMsg is true and also
	 * when only fromTg "Y" rows have unread messages.
	 */
	public static boolean isUnreadTgMsg(DbManager manager) {
		List<GroupModel> gps4 = null;
		try {
			gps4 = manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("unRead", ">", 0)
					.orderBy("lt", true).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (gps4 != null && gps4.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Counts only rows whose "from" column equals "Y"; the ordering does not affect the true or
	 * false result.
	 */
	public static boolean isTgUnreadMsg(DbManager manager) {
		List<GroupModel> gps4 = null;
		try {
			gps4 = manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("unRead", ">", 0)
					.and("from", "=", "Y")
					.orderBy("lt", true).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (gps4 != null && gps4.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * True when at least one row passes the filters of findSyGp's first pass apart from isShow: st
	 * "Y", tp 25, beMineLive 1 and otp 0.
	 */
	public static boolean findMyLr(DbManager manager) {
		List<GroupModel> gps4 = null;
		try {
			gps4 = manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("tp", "=", "25").and("beMineLive", "=", 1)
					.and("otp", "=", "0").orderBy("lt", true).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (gps4 != null && gps4.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 游客模式下过滤
	 */
	public static List<GroupModel> findTouristSyGp(DbManager manager) {
		// Keeps st "Y", tp 25 rows in lt-descending order, then drops every row whose isDefault is
		// non-null, even when that value is empty.
		List<GroupModel> res = new ArrayList<GroupModel>();
		try {
			List<GroupModel> gps4 = manager.selector(GroupModel.class)
					.where("st", "=", "Y").and("tp", "=", "25")
					.orderBy("lt", true).findAll();
			if (gps4 != null && gps4.size() > 0){
				for(GroupModel gm : gps4){
					if(gm.getIsDefault()==null){
						res.add(gm);
					}
				}
			}
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
		return res;
	}

	/**
	 * Sets only the ep flag to "Y" for the gno.
	 */
	public static void updatePayment(DbManager manager, String gno) {
		try {
			if (!Tool.isEmpty(gno)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno), new KeyValue("ep",
								"Y"));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * All four tip columns are written together whatever their values, once gno is non-empty.
	 */
	public static void updatePaymentTips(DbManager manager, String gno,
			String eTips, String eBtn, String tips, String tipsUrl) {
		try {
			if (!Tool.isEmpty(gno)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno), new KeyValue("eTips",
								eTips), new KeyValue("eBtn", eBtn), new KeyValue(
								"tips", tips), new KeyValue("tipsUrl", tipsUrl));
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Writes isPassYx and yxTips together for the gno.
	 */
	public static void updateChooseTips(DbManager manager, String gno,
			String isPassYx, String yxTips) {
		try {
			if (!Tool.isEmpty(gno)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno), new KeyValue("isPassYx",
								isPassYx), new KeyValue("yxTips", yxTips));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns st "Y", tp 20, otp 0 rows, newest lt first.
	 */
	public static List<GroupModel> findMyGroup(DbManager manager) {
		try {
			return manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("tp", "=", "20").and("otp", "=", "0")
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * An empty gno returns false without a query; a failed query is logged and also gives false,
	 * so false does not tell a missing row apart from an error.
	 */
	public static boolean isExistGp(DbManager manager, String gno) {
		GroupModel gp = null;
		try {
			if (!Tool.isEmpty(gno)) {
				gp = manager.selector(GroupModel.class)
						.where("gno", "=", gno).findFirst();
			}
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>isExistGp", e);
		}
		if (gp != null) {
			return true;
		} else
			return false;
	}

	/**
	 * Counts every GroupModel row, whatever its st or tp, and gives 0 when the query fails.
	 */
	public static long findMyGroupCount(DbManager manager) {
		try {
			return manager.selector(GroupModel.class).count();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return 0;
		}
	}

	/**
	 * A WhereBuilder passed to and() is wrapped in parentheses, so st = "Y" applies to all three
	 * tp values 10, 20 and 25.
	 */
	public static List<GroupModel> findMyChat(DbManager manager) {
		try {
			return manager
					.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and(WhereBuilder.b("tp", "=", "10").or("tp", "=", "20")
							.or("tp", "=", "25")).orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * Same as findMyChat without tp 25.
	 */
	public static List<GroupModel> findMySingleChat(DbManager manager) {
		try {
			return manager
					.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and(WhereBuilder.b("tp", "=", "10").or("tp", "=", "20"))
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * Adds a second parenthesised group, so a row must match one of the tp values and also have
	 * gpTp 70 or 80.
	 */
	public static List<GroupModel> findMyFollowChat(DbManager manager) {
		try {
			return manager
					.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and(WhereBuilder.b("tp", "=", "10").or("tp", "=", "20")
							.or("tp", "=", "25"))
					.and(WhereBuilder.b("gpTp", "=", "70").or("gpTp", "=", "80"))
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * Inside the group SQL binds AND before OR, so tp 25 rows count only when oid equals
	 * LoginDao.getOpenId, while tp 10 and 20 rows count whoever owns them.
	 */
	public static List<GroupModel> findMyGp(DbManager manager) {
		try {
			return manager
					.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and(WhereBuilder.b("tp", "=", "25").and("oid", "=", LoginDao.getOpenId(manager))
							.or(WhereBuilder.b("tp", "=", "20").or("tp", "=", "10")))
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * Returns tp 25 rows where isAdmin is "Y".
	 */
	public static List<GroupModel> findAdminGp(DbManager manager) {
		try {
			return manager
					.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and(WhereBuilder.b("tp", "=", "25").and("isAdmin", "=", "Y"))
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * Everything with st "Y" except tp 25; under SQL a row with a NULL tp fails the <> test as
	 * well.
	 */
	public static List<GroupModel> findSingleGp(DbManager manager) {
		try {
			return manager.selector(GroupModel.class).where("st", "=", "Y")
					.and(WhereBuilder.b("tp", "<>", "25"))
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * Unlike updateGpIco there is no emptiness check, so an empty gno or ico still reaches the
	 * update.
	 */
	public static void setGroupIco(DbManager manager, String gno,
			String ico) {
		try {
			manager.update(GroupModel.class,
					WhereBuilder.b("gno", "=", gno),
					new KeyValue("ico", ico));
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
		}
	}

	/**
	 * Writes pushSt with no emptiness check and logs any failure.
	 */
	public static void setGroupPushSt(DbManager manager, String gno,
			String pushSt) {
		try {
			manager.update(GroupModel.class,
					WhereBuilder.b("gno", "=", gno),
					new KeyValue("pushSt", pushSt));
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
		}
	}

	/**
	 * tp 20 or 25 with st "Y"; unlike the neighbouring queries there is no otp filter.
	 */
	public static List<GroupModel> findMyGroupInLR(DbManager manager) {
		try {
			return manager.selector(GroupModel.class)
					.where(WhereBuilder.b("tp", "=", "20").or("tp", "=", "25"))
					.and("st", "=", "Y")
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}
	
	/**
	 * otp 0 rows of tp 10 or 20 only.
	 */
	public static List<GroupModel> findMyChatNoLR(DbManager manager) {
		try {
			return manager.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and("otp", "=", "0")
					.and(WhereBuilder.b("tp", "=", "10")
							.or("tp", "=", "20"))
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * SQL binds AND before OR inside the group, so beMineLive = 1 constrains only tp 25 rows,
	 * while tp 10 and 20 rows pass regardless.
	 */
	public static List<GroupModel> findMyChatNoOtherLR(DbManager manager) {
		try {
			return manager
					.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and("otp", "=", "0")
					.and(WhereBuilder.b("tp", "=", "10").or("tp", "=", "20")
							.or("tp", "=", "25").and("beMineLive", "=", 1))
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * Name substring search over tp 10, 20 and 25 with otp 0; a null cons is matched as the text
	 * "null".
	 */
	public static List<GroupModel> findMyChatNoLRForSearch(DbManager manager, String cons) {
		try {
			return manager
					.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and("otp", "=", "0")
					.and("nm", "LIKE", "%" + cons + "%")
					.and(WhereBuilder.b("tp", "=", "10").or("tp", "=", "20")
							.or("tp", "=", "25")).orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}
	/**
	 * Like findMyGp plus otp 0 and a name filter: tp 25 rows count only when oid equals
	 * LoginDao.getOpenId.
	 */
	public static List<GroupModel> findMyChatNoOtherLRForSearch(DbManager manager, String search) {
		try {
			return manager
					.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and("otp", "=", "0")
					.and("nm", "LIKE", "%" + search + "%")
					.and(WhereBuilder.b("tp", "=", "10").or("tp", "=", "20")
							.or(WhereBuilder.b("tp", "=", "25").and("oid", "=", LoginDao.getOpenId(manager))))
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}
	/**
	 * Name search limited to tp 10 and 20 with otp 0.
	 */
	public static List<GroupModel> findGroupNoLiveRoomForSearch(DbManager manager, String cons) {
		try {
			return manager
					.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and("otp", "=", "0")
					.and("nm", "LIKE", "%" + cons + "%")
					.and(WhereBuilder.b("tp", "=", "10").or("tp", "=", "20"))
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}
	/**
	 * Takes no search text; returns every st "Y", otp 0 row of tp 10.
	 */
	public static List<GroupModel> findSingleGroupForSearch(DbManager manager) {
		try {
			return manager.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and("otp", "=", "0")
					.and(WhereBuilder.b("tp", "=", "10"))
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * Every st "Y" row of tp 25, with no otp or ownership filter.
	 */
	public static List<GroupModel> findLiveRoom(DbManager manager) {
		try {
			return manager.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and("tp", "=", "25")
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * Each tag is inserted when existTag finds no gno and tag match, otherwise only its isSelected
	 * is updated. Tags with an empty gno or tag never count as existing and are saved on every
	 * call. A DbException stops the loop at that tag; a null list throws past the catch.
	 */
	public static void saveGpTag(DbManager manager, List<LRoomTag> tags) {
		try{
			for(LRoomTag tag : tags){
				if(!existTag(manager, tag)){
					manager.save(tag);
				}else{
					modTagSelectSta(manager, tag);
				}
			}
		}catch(DbException e){
			Log.e("DATA", "GroupDao=>saveGpTag", e);
		}
	}

	/**
	 * Every tag of the gno, selected or not; null on failure.
	 */
	public static List<LRoomTag> getAllGpTagByGno(DbManager manager,
			String gno) {
		try{
			return manager.selector(LRoomTag.class).where(WhereBuilder.b("gno", "=", gno))
					.findAll();
		}catch(DbException e){
			Log.e("DATA", "GroupDao=>getAllGpTagByGno", e);
			return null;
		}
	}
	
	/**
	 * Only the tags of the gno whose isSelected is true.
	 */
	public static List<LRoomTag> getSelectGpTagByGno(DbManager manager,
			String gno) {
		try{
			return manager.selector(LRoomTag.class)
					.where(WhereBuilder.b("gno", "=", gno)
							.and("isSelected", "=", true)).findAll();
		}catch(DbException e){
			Log.e("DATA", "GroupDao=>getSelectGpTagByGno", e);
			return null;
		}
	}
	
	/**
	 * False when gno or tag is empty, when no row matches, or when the query fails.
	 */
	public static boolean existTag(DbManager manager, LRoomTag tag) {
		try{
			if(!Tool.isEmpty(tag.getGno()) && !Tool.isEmpty(tag.getTag())){
				List<LRoomTag> tags = manager.selector(LRoomTag.class)
						.where(WhereBuilder.b("gno", "=", tag.getGno())
								.and("tag", "=", tag.getTag())).findAll();
				if(tags != null && tags.size() > 0){
					return true;
				}
			}
		}catch(DbException e){
			Log.e("DATA", "GroupDao=>existTag", e);
		}
		return false;
	}

	/**
	 * Upsert on the gno and tag pair; for an existing row only isSelected is rewritten, other
	 * columns keep their stored values.
	 */
	public static void modTagSelectSta(DbManager manager, LRoomTag tag) {
		try{
			if(!existTag(manager, tag)){
				manager.save(tag);
			}else{
				manager.update(LRoomTag.class,
							WhereBuilder.b("gno", "=", tag.getGno()).and("tag", "=", tag.getTag()),
							new KeyValue("isSelected", tag.isSelected()));
			}
		}catch(DbException e){
			Log.e("DATA", "GroupDao=>modTagSelectSta", e);
		}
	}
	
	/**
	 * No gno check, so the delete runs with whatever gno is passed.
	 */
	public static void delAllTagByGno(DbManager manager, String gno){
		try{
			manager.delete(LRoomTag.class, WhereBuilder.b("gno", "=", gno));
		}catch(DbException e){
			Log.e("DATA", "GroupDao=>modTagSelectSta", e);
		}
	}

	
	/**
	 * 群组模糊搜索
	 */
	public static List<GroupModel> getGroupSearchByChar(DbManager manager, String cons) {
		// Matches tp 20 or 25 rows whose nm or gno contains cons or whose spelling starts with
		// cons in lower case, e.g. "Ab" matches spelling "abc"; results are in sortLetters
		// ascending order. A null cons throws at toLowerCase and the method returns null.
		try {
			List<GroupModel> tags = manager.selector(GroupModel.class)
						.where("st", "=", "Y").and("otp", "=", "0")
						.and(WhereBuilder.b("tp", "=", "25")
								.or("tp", "=", "20"))
						.and(WhereBuilder.b("nm", "LIKE", "%" + cons + "%")
										.or("gno", "LIKE", "%" + cons + "%")
										.or("spelling", "LIKE", cons.toLowerCase() + "%"))
						.orderBy("sortLetters", false).findAll();
			return tags;
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSearchGroup", e);
			return null;
		}
	}
	
	/**
	 * 联系人群组模糊搜索
	 */
	public static List<GroupModel> getGroupSearchByCharNew(DbManager manager, String cons) {
		// Runs the same match twice: tp 10 rows first, then tp 20 or 25 rows, each in sortLetters
		// ascending order. A row holds a single tp, so the two passes cannot return the same row.
		List<GroupModel> res = new ArrayList<GroupModel>();
		try {
			List<GroupModel> gps4 = manager.selector(GroupModel.class)
					.where("st", "=", "Y").and("otp", "=", "0")
					.and(WhereBuilder.b("tp", "=", "10"))
					.and(WhereBuilder.b("nm", "LIKE", "%" + cons + "%")
							.or("gno", "LIKE", "%" + cons + "%")
							.or("spelling", "LIKE", cons.toLowerCase() + "%"))
					.orderBy("sortLetters", false).findAll();
			if (gps4 != null && gps4.size() > 0)
				res.addAll(gps4);
			
			gps4 = manager.selector(GroupModel.class)
					.where("st", "=", "Y").and("otp", "=", "0")
					.and(WhereBuilder.b("tp", "=", "25")
							.or("tp", "=", "20"))
					.and(WhereBuilder.b("nm", "LIKE", "%" + cons + "%")
							.or("gno", "LIKE", "%" + cons + "%")
							.or("spelling", "LIKE", cons.toLowerCase() + "%"))
					.orderBy("sortLetters", false).findAll();
			if (gps4 != null && gps4.size() > 0)
				res.addAll(gps4);
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
		return res;
	}

	/**
	 * Writes bg only when both gno and bg are non-empty.
	 */
	public static void updateGpBg(DbManager manager, String gno, String bg) {
		try {
			if (!Tool.isEmpty(gno) && !Tool.isEmpty(bg)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno),
						new KeyValue("bg", bg));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取本人参与的群直播间
	 */
	public static List<GroupModel> getMyGpByOid(DbManager manager, String oid) {
		// All st "Y", tp 25 rows whose oid matches, unordered.
		try {
			return manager.selector(GroupModel.class)
					.where("oid", "=", oid).and("tp", "=", "25").and("st", "=", "Y").findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>" + oid, e);
			return null;
		}
	}

	/**
	 * 更改归属者oid
	 */
	public static void updateGpOid(DbManager manager, String gno,
			String oid) {
		try {
			if (!Tool.isEmpty(gno) && !Tool.isEmpty(oid)) {
				// beMineLive is set to 1 only when the stored row is tp 25 and the new oid
				// equals the logged-in user's uoid. A missing row, missing user or null
				// uoid gives 0.
				GroupModel currentGp = getSyGp(manager, gno);
				LoginUserModel me = UserDao.getLoginUserInfo(manager);
				boolean isLive = false;
				if(currentGp != null && "25".equals(currentGp.getTp()) && me != null
						&& me.getUoid() != null && me.getUoid().equals(oid)){
					isLive = true;
				}
				// oid and beMineLive change in one update, so findSyGp and findMyLr see the new
				// owner and flag together.
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno),
						new KeyValue("oid", oid),
						new KeyValue("beMineLive", isLive? 1 : 0));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Joins the ids with commas, e.g. u1, u2, u3 becomes "u1,u2,u3"; a null or empty list writes
	 * "", clearing the column. gno is not checked for emptiness.
	 */
	public static void updateGpAdminIds(DbManager manager, String gno,
			List<String> adminUoids) {
		try {
			String adminIdsStr = "";
			if (adminUoids != null && adminUoids.size() > 0) {
				for (int i = 0; i < adminUoids.size(); i++) {
					if (i == 0) {
						adminIdsStr = adminUoids.get(i);
					} else {
						adminIdsStr += "," + adminUoids.get(i);
					}
				}
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno),
						new KeyValue("adminIdsStr", adminIdsStr));
			} else {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno),
						new KeyValue("adminIdsStr", ""));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes pcStr only when both values are non-empty.
	 */
	public static void updateGpPcStr(DbManager manager, String gno,
			String pcStr) {
		try {
			if (!Tool.isEmpty(gno) && !Tool.isEmpty(pcStr)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno),
						new KeyValue("pcStr", pcStr));
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Writes igsStr only when both values are non-empty.
	 */
	public static void updateGpIgsStr(DbManager manager, String gno, 
			String igsStr) {
		try {
			if (!Tool.isEmpty(gno) && !Tool.isEmpty(igsStr)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno),
						new KeyValue("igsStr", igsStr));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Guarded counterpart of setGroupIco: both values must be non-empty.
	 */
	public static void updateGpIco(DbManager manager, String gno, String ico) {
		try {
			if (!Tool.isEmpty(gno) && !Tool.isEmpty(ico)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno),
						new KeyValue("ico", ico));
			}
		} catch (Exception e) {
		}
	}

	public static void updateGpNm(DbManager manager, String gno, String nm) {
	}

	public static void updategroupNotice(DbManager manager, String gno,
			String noticeStr) {
	}

	/**
	 * Rows of the gpTp unless isShowList is "N"; under SQL a row with a NULL isShowList also fails
	 * the <> test.
	 */
	public static List<GroupModel> findGpList(DbManager manager, String gpTp) {
		try {
			return manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("gpTp", "=", gpTp).and("isShowList", "<>", "N").orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * orderBy with true sorts nm descending.
	 */
	public static List<GroupModel> findGpListWithNmDesc(DbManager manager,
			String gpTp) {
		try {
			return manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("gpTp", "=", gpTp).orderBy("nm", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}
	/**
	 * orderBy with false sorts nm ascending.
	 */
	public static List<GroupModel> findGpListWithNmAsc(DbManager manager,
			String gpTp) {
		try {
			return manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("gpTp", "=", gpTp).orderBy("nm", false).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * Newest lt first for the gpTp, with no isShowList filter.
	 */
	public static List<GroupModel> findGpListWithLtDesc(DbManager manager,
			String gpTp) {
		try {
			return manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("gpTp", "=", gpTp).orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}
	/**
	 * Oldest lt first for the gpTp.
	 */
	public static List<GroupModel> findGpListWithLtAsc(DbManager manager,
			String gpTp) {
		try {
			return manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("gpTp", "=", gpTp).orderBy("lt", false).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}
	

	/**
	 * The same query as findGpListWithLtDesc.
	 */
	public static List<GroupModel> findRcmGpList(DbManager manager, String gpTp) {
		try {
			return manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("gpTp", "=", gpTp).orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * tgs1 holds gpTp 70, tp 25 rows owned by the logged-in user or pinned; tgs2 holds gpTp 70 or
	 * 80 rows whose isShow is not "N". The result is tgs1 followed by tgs2 without tgs1's gnos;
	 * e.g. tgs1 a,b and tgs2 c,a,d,b give a,b,c,d.
	 */
	public static List<GroupModel> findChatGpList(DbManager manager) {
		List<GroupModel> tg1 = new ArrayList<GroupModel>();
		// With no logged-in user me stays "", so only pinned rows can enter tgs1.
		String me = "";
		try {
			LoginUserModel lum = UserDao.getLoginUserInfo(manager);
			if (lum != null) {
				me = lum.getUoid();
			}
			List<GroupModel> tgs1 = manager.selector(GroupModel.class)
					.where("st", "=", "Y").and("gpTp", "=", "70").and("tp", "=", "25")
					.and(WhereBuilder.b("oid", "=", me).or("isTop", "=", "Y"))
					.orderBy("lt", true).findAll();
			List<GroupModel> tgs2 = manager.selector(GroupModel.class)
					.where("st", "=", "Y")
					.and("isShow", "<>", "N")
					.and(WhereBuilder.b("gpTp", "=", "70").or("gpTp", "=", "80"))
					.orderBy("lt", true).findAll();
			if (tgs1 != null && tgs1.size() > 0) {
				tg1.addAll(tgs1);
			} else {
				if (tgs2 != null && tgs2.size() > 0) {
					tg1.addAll(tgs2);
				}
				// With tgs1 empty, tgs2 is returned as it came from the database, with no dedup.
				return tg1;
			}
			//去重
			try {
				if (tgs2 != null && tgs2.size() > 0) {
					// For each tgs1 row only the first tgs2 row with the same gno is removed
					// before the break.
					for (int i = 0; i < tgs1.size(); i++) {
						GroupModel gp1 = tgs1.get(i);
						for (int j = 0; j < tgs2.size(); j++) {
							GroupModel gp2 = tgs2.get(j);
							if (gp1.getGno().equals(gp2.getGno())) {
								tgs2.remove(j);
								break;
							}
						}
					}
					tg1.addAll(tgs2);
				}
			} catch (Exception e) {
				//ignore
			}
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
		return tg1;
	}

	public static List<GroupModel> findSingleChatGpList(DbManager manager) {
		try {
			return manager.selector(GroupModel.class).where("st", "=", "Y")
					.and("gpTp", "=", "80").and(WhereBuilder.b("tp", "=", "10").or("tp", "=", "20"))
					.orderBy("lt", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "GroupDao=>getSyGp", e);
			return null;
		}
	}

	/**
	 * Deletes every row of the gpTp, whatever its st.
	 */
	public static void delAllDGp(DbManager manager, String gpTp){
		try{
			manager.delete(GroupModel.class, WhereBuilder.b("gpTp", "=", gpTp));
		}catch(DbException e){
			Log.e("DATA", "GroupDao=>modTagSelectSta", e);
		}
	}
	
	/**
	 * Removes all rows with fromTg "Y".
	 */
	public static void delTgGp(DbManager manager) {
		try {
			manager.delete(GroupModel.class,
					WhereBuilder.b("fromTg", "=", "Y"));
		} catch (DbException e) {
			Log.e("DATA", "GroupDao=>modTagSelectSta", e);
		}
	}

	/**
	 * Deletes every GroupModel row with no condition.
	 */
	public static void deleteAll(DbManager manager) {
		try {
			manager.delete(GroupModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * A null top is stored as "N", while an empty non-null top is written as given.
	 */
	public static void updateTopGrp(DbManager manager, String gno,
			String top) {
		try {
			if (!Tool.isEmpty(gno)) {
				manager.update(GroupModel.class,
						WhereBuilder.b("gno", "=", gno),
						new KeyValue("isTop", top == null ? "N" : top));
			}
		} catch (Exception e) {
		}
	}
}
