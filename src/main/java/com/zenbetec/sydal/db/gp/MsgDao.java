/*
 * Stores, queries and deletes group message rows (MsgModel) through an xUtils DbManager passed
 * into each static method, so the class keeps no state of its own. Reads filter on the group
 * number gno, often on st, order on the lts timestamp, and page with offset and limit or take one
 * row with findFirst. The two save methods delete any row sharing the model's gmid or tmpid before
 * inserting it, and derive glts from lts on the way. Every method catches exceptions and logs them
 * under tag DATA. It then falls back to 0, null, an empty list or no change, so a caller cannot
 * tell a failed query from an empty result.
 */
package com.zenbetec.sydal.db.gp;

import android.util.Log;

import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

public class MsgDao {

	public static final String MSG_LTS_TAG = "MSG_LTS_TAG";

	/**
	 * Upserts by gmid: a stored row with the same non-empty gmid is deleted before the insert, so
	 * saving the same gmid twice leaves one row rather than two. With an empty gmid the delete is
	 * skipped and the row is simply added.
	 */
	public static void saveGmsg(DbManager dbManager, MsgModel msgModel) {
		try {
			if (msgModel != null && !Tool.isEmpty(msgModel.getGmid())) {
				dbManager.delete(MsgModel.class,
						WhereBuilder.b("gmid", "=", msgModel.getGmid()));
			}
			// A null model passes the guard above but throws here; the catch below logs it and
			// nothing is saved. glts buckets lts into spans of 300000 by integer division, e.g.
			// lts 900001 gives glts 3 and 899999 gives 2. A zero or negative lts leaves glts as
			// the model already held it.
			if (msgModel.getLts() > 0) {
				msgModel.setGlts(msgModel.getLts() / 300000L);
			}

			// The insert comes after the delete, so swapping the two calls would remove the row
			// just written.
			dbManager.save(msgModel);
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
		}
	}
	
	/**
	 * Same delete-then-insert and glts derivation as saveGmsg, but keyed on tmpid, the column that
	 * the temp-delete and getUnCommitMsgs methods select on.
	 */
	public static void saveTempGmsg(DbManager dbManager, MsgModel msgModel) {
		try {
			if (msgModel != null && !Tool.isEmpty(msgModel.getTmpid())) {
				dbManager.delete(MsgModel.class,
						WhereBuilder.b("tmpid", "=", msgModel.getTmpid()));
			}
			if (msgModel.getLts() > 0) {
				msgModel.setGlts(msgModel.getLts() / 300000L);
			}

			dbManager.save(msgModel);
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
		}
	}

	/**
	 * 获得消息数量
	 * 
	 * @return 消息数量
	 */
	public static int getGMsgCnt(DbManager dbManager, String gno, long lts) {
		// Counts st "Y" rows of the group. A positive lts limits the count to rows at or before it
		// (inclusive), while zero or negative counts the whole group; the long count is narrowed
		// to int.
		try {
			/**
			 * 如果传入时间有效
			 */
			if (lts > 0) {
				return (int) dbManager.selector(MsgModel.class)
						.where("gno", "=", gno).and("st", "=", "Y")
						.and("lts", "<=", lts).count();
			} else {
				return (int) dbManager.selector(MsgModel.class)
						.where("gno", "=", gno).and("st", "=", "Y").count();
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			// Returning 0 here makes a failure look like an empty group.
			return 0;
		}
	}
	
	/**
	 * Counts rows of gno with the given st whose lts is strictly below lts, i.e. how many come
	 * before a given message. A zero or negative lts returns 0 without touching the database.
	 */
	public static int getGMsgCntThanSmall(DbManager dbManager, String gno, String msgType, String st, long lts, boolean asc) {
		if (lts > 0) {
			try {
				return (int) dbManager.selector(MsgModel.class)
						.where("gno", "=", gno).and("st", "=", st)
						.and("lts", "<", lts)
						.orderBy("lts", asc).count();

			} catch (Exception e) {
				Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * Narrower count: also requires msgType and drops rows whose isShow is "N". By SQL comparison
	 * rules a NULL isShow fails <> as well and is not counted.
	 */
	public static int getShowGMsgCntThanSmall(DbManager dbManager, String gno, String msgType, String st, long lts, boolean asc) {
		if (lts > 0) {
			try {
				return (int) dbManager.selector(MsgModel.class)
						.where("gno", "=", gno).and("st", "=", st)
						.and("msgType", "=", msgType)
						.and("lts", "<", lts)
						.and("isShow", "<>", "N")
						.orderBy("lts", asc).count();

			} catch (Exception e) {
				Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * Counts rows strictly newer than lts, mirroring getGMsgCntThanSmall; together they give the
	 * rows on each side of a message, and a row at exactly lts falls in neither count.
	 */
	public static int getGMsgCntThanBig(DbManager dbManager, String gno, String msgType, String st, long lts, boolean asc) {
		if (lts > 0) {
			try {
				return (int) dbManager.selector(MsgModel.class)
						.where("gno", "=", gno).and("st", "=", st)
						.and("lts", ">", lts)
						.orderBy("lts", asc).count();
			} catch (Exception e) {
				Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * Newer-side counterpart of getShowGMsgCntThanSmall, with the same msgType and isShow filters.
	 */
	public static int getShowGMsgCntThanBig(DbManager dbManager, String gno, String msgType, String st, long lts, boolean asc) {
		if (lts > 0) {
			try {
				return (int) dbManager.selector(MsgModel.class)
						.where("gno", "=", gno).and("st", "=", st)
						.and("msgType", "=", msgType)
						.and("lts", ">", lts)
						.and("isShow", "<>", "N")
						.orderBy("lts", asc).count();
			} catch (Exception e) {
				Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * 获得消息列表
	 * 
	 * @return 消息列表
	 */
	public static List<MsgModel> getGMsgByPage(DbManager dbManager, String gno,
			int start, int pageSize, long lts, boolean asc) {
		// Pages st "Y" rows at or before lts: start is a row offset and pageSize the row limit,
		// e.g. start 20, pageSize 10 gives the 21st to 30th rows. asc is passed as orderBy's
		// descending flag, so asc true yields newest first. lts is always applied, so a zero lts
		// only matches rows with lts of zero or less.
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", "Y").and("lts", "<=", lts)
					.orderBy("lts", asc).offset(start).limit(pageSize)
					.findAll();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			// Returns null on failure, while the msgType page queries below return an empty list,
			// so callers meet both.
			return null;
		}
	}

	/**
	 * Pages rows of gno with the given st strictly before lts, the rows whose total
	 * getGMsgCntThanSmall reports.
	 */
	public static List<MsgModel> getGMsgByMsgTypeAndPage(DbManager dbManager, String gno, String msgType,
			String st, long lts, int start, int pageSize, boolean asc) {
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", st).and("lts", "<", lts)
					.orderBy("lts", asc).offset(start).limit(pageSize)
					.findAll();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return new ArrayList<MsgModel>();
		}
	}
	
	/**
	 * Pages the rows that getShowGMsgCntThanSmall counts: given st and msgType, lts strictly below
	 * lts, isShow not "N".
	 */
	public static List<MsgModel> getShowGMsgByMsgTypeAndPage(DbManager dbManager, String gno, String msgType,
			String st, long lts, int start, int pageSize, boolean asc) {
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", st).and("msgType", "=", msgType).and("lts", "<", lts).and("isShow", "<>", "N")
					.orderBy("lts", asc).offset(start).limit(pageSize)
					.findAll();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return new ArrayList<MsgModel>();
		}
	}
	
	/**
	 * Pages rows strictly newer than lts, the set getGMsgCntThanBig counts; with asc false the
	 * first page starts at the row right after lts.
	 */
	public static List<MsgModel> getNewGMsgByMsgTypeAndPage(DbManager dbManager, String gno, String msgType,
			String st, long lts, int start, int pageSize, boolean asc) {
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", st).and("lts", ">", lts)
					.orderBy("lts", asc).offset(start).limit(pageSize)
					.findAll();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return new ArrayList<MsgModel>();
		}
	}
	
	/**
	 * Gives the newest st "Y" row of one msgType in the group, or null when none exists or the
	 * query fails.
	 */
	public static MsgModel getLastestMsgByType(DbManager dbManager, String gno, String msgType) {
		try {
			// true sorts descending, so findFirst yields the row of that type with the highest lts.
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", "Y").and("msgType", "=", msgType)
					.orderBy("lts", true).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * Newer-side page with the same filters getShowGMsgCntThanBig counts.
	 */
	public static List<MsgModel> getNewShowGMsgByMsgTypeAndPage(DbManager dbManager, String gno, String msgType,
			String st, long lts, int start, int pageSize, boolean asc) {
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", st).and("msgType", "=", msgType).and("lts", ">", lts).and("isShow", "<>", "N")
					.orderBy("lts", asc).offset(start).limit(pageSize)
					.findAll();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return new ArrayList<MsgModel>();
		}
	}

	/**
	 * Returns all st "Y" rows newer than a positive lts, or every st "Y" row of the group when lts
	 * is zero or negative. No limit is applied, so the whole result is loaded at once.
	 */
	public static List<MsgModel> getLastestMsgByPage(DbManager dbManager, String gno, long lts, boolean asc) {
		try {
			if (lts > 0) {
				return dbManager.selector(MsgModel.class)
						.where("gno", "=", gno).and("st", "=", "Y")
						.and("lts", ">", lts).orderBy("lts", asc).findAll();
			} else {
				return dbManager.selector(MsgModel.class)
						.where("gno", "=", gno).and("st", "=", "Y").orderBy("lts", asc)
						.findAll();
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Same query as the positive branch of getLastestMsgByPage, but a zero or negative lts gives
	 * null instead of the whole group.
	 */
	public static List<MsgModel> getLastestMsgByLt(DbManager dbManager, String gno, long lts, boolean asc) {
		if (lts > 0) {
			try {
				return dbManager.selector(MsgModel.class)
						.where("gno", "=", gno).and("st", "=", "Y")
						.and("lts", ">", lts).orderBy("lts", asc).findAll();
			} catch (Exception e) {
				Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获得 最新的一条信息
	 * 
	 * @return 消息
	 */
	public static MsgModel getLastestMsg(DbManager dbManager,
			String gno) {
		// Takes the newest row of the group whatever its st, unlike getLastestMsgWithStY, which
		// keeps only st "Y".
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.orderBy("lts", true).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}


	/**
	 * 获得 最新的一条信息
	 * 
	 * @return 消息
	 */
	public static MsgModel getLastestMsgWithStY(DbManager dbManager,
			String gno) {
		// Takes the newest st "Y" row of the group; getLastestMsgWithSt and getLastestStMsg run
		// this same query.
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", "Y")
					.orderBy("lts", true).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}
	
	public static MsgModel getLastestMsgWithSt(DbManager dbManager,
			String gno) {
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", "Y")
					.orderBy("lts", true).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 获得 最旧的一条信息
	 * 
	 * @return 消息
	 */
	public static MsgModel getOldestMsg(DbManager dbManager, String gno) {
		try {
			// false sorts ascending, so findFirst returns the lowest lts in the group with no st
			// filter; getMinMsg runs the same query.
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.orderBy("lts", false).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 获得 最新的一条信息
	 * 
	 * @return 消息
	 */
	public static MsgModel getLastestStMsg(DbManager dbManager, String gno) {
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", "Y")
					.orderBy("lts", true).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}

	public static MsgModel getMinMsg(DbManager dbManager, String gno) {
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.orderBy("lts", false).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 获得 所有信息
	 * 
	 * @return 消息列表
	 */
	public static List<MsgModel> getAllMsg(DbManager dbManager,
			String gno) {
		try {
			// Returns every st "Y" row of the group, newest first, without paging.
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", "Y").orderBy("lts", true).findAll();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 获得最后一条 isShow 不为 N 的记录
	 * @param dbManager
	 * @param gno
	 */
	public static MsgModel getLastGMsgWithShow(DbManager dbManager, String gno) {
		try {
			// Takes the newest row that is st "Y" and has isShow other than "N"; a NULL isShow is
			// excluded by SQL rules.
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
				.and("st", "=", "Y").and("isShow", "<>", "N")
				.orderBy("lts", true).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * 获取某一时刻之前（不包括该时刻）的最新一条信息
	 * @param dbManager
	 * @param gno
	 * @param lts
     */
	public static MsgModel getLastestMsg
	(DbManager dbManager, String gno, long lts) {
		// A zero or negative lts is still applied, so it only finds rows with an even smaller lts;
		// there is no positive-lts guard here.
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", "Y")
					.and("lts", "<", lts)
					.orderBy("lts", true).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 获取某发送者最新的一条非虚拟信息
	 *
	 * @param dbManager
	 * @param gno
	 * @param oid
	 * @return 消息
	 */
	public static MsgModel getLastestMsgExceptVir(DbManager dbManager,
														 String gno, String oid) {
		// Rows whose gmid is the literal virtual_id or virtual_lr_id are excluded, so only other
		// rows from sender oid can be returned.
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("st", "=", "Y").and("oid", "=", oid).and("gmid", "<>", "virtual_id")
					.and("gmid", "<>", "virtual_lr_id")
					.orderBy("lts", true).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}


	/**
	 * findLastestTimeStamp 获取最新信息时间戳
	 * 
	 * @param dbManager
	 * @param gno
	 * @return 时间戳，没有信息时为 0
	 */
	public static Long findLastestTimeStamp(DbManager dbManager, String gno) {
		// Reads the lts of the newest st "Y" row. It returns boxed 0 both for an empty group and
		// on failure, and a 0 passed on to getLastestMsgByPage makes it return the whole group.
		try {
			MsgModel msg = dbManager.selector(MsgModel.class)
					.where("st", "=", "Y").and("gno", "=", gno)
					.orderBy("lts", true).findFirst();
			if (msg == null) {
				return 0L;
			} else {
				return msg.getLts();
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>findLastestTimeStamp", e);
			return 0L;
		}

	}

	/**
	 * 删除临时信息
	 */
	public static void delTempMsg(DbManager dbManager, String gmid) {
		// The argument, though named gmid, is matched against the tmpid column; an empty value
		// deletes nothing.
		try {
			if (!Tool.isEmpty(gmid)) {
				dbManager.delete(MsgModel.class,
						WhereBuilder.b("tmpid", "=", gmid));
			}

		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return;
		}
	}

	/**
	 * Deletes group rows whose tmpid differs from the empty string; under SQL rules a NULL tmpid
	 * does not satisfy <> and stays. An empty gno skips the delete, so temp rows of other groups
	 * are never touched.
	 */
	public static void delAllTempMsg(DbManager dbManager, String gno) {
		try {
			if (!Tool.isEmpty(gno)) {
				dbManager.delete(MsgModel.class,
						WhereBuilder.b("tmpid", "<>", "").and("gno", "=", gno));
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return;
		}
	}

	/**
	 * Removes every row of the group whatever its st or tmpid; an empty gno deletes nothing, where
	 * a delete with no group filter would clear all groups.
	 */
	public static void delAllMsgByGno(DbManager dbManager, String gno) {
		try {
			if (!Tool.isEmpty(gno)) {
				dbManager.delete(MsgModel.class,
						WhereBuilder.b("gno", "=", gno));
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return;
		}
	}

	/**
	 * Only mid is checked for emptiness; gno goes into the filter as given.
	 */
	public static void delShareMsg(DbManager dbManager, String gno, String mid) {
		try {
			if (!Tool.isEmpty(mid)) {
				dbManager.delete(MsgModel.class,
						WhereBuilder.b("gno", "=", gno).and("mid", "=", mid));
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return;
		}
	}

	/**
	 * 更新消息的最后读取时间 rlts
	 * 
	 * @param dbManager
	 * @param mid
	 * @param pLts
	 */
	public static void updateMsgLastRpLst(DbManager dbManager,
										  String mid, long pLts) {
		// Sets rlts on every row with this mid in any group; an empty mid or a non-positive pLts
		// skips the update.
		try {
			if (!Tool.isEmpty(mid) && pLts > 0) {
				dbManager.update(MsgModel.class,
						WhereBuilder.b("mid", "=", mid),
						new KeyValue("rlts", pLts));
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return;
		}

	}

	/**
	 * 获取新闻信息，每次 10 条
	 * @param dbManager
	 * @param gno
	 * @param mn
	 * @param maxLts
	 * @param start
	 */
	public static List<MsgModel> getNewsGMsgDesc(DbManager dbManager,
												 String gno, String mn, long maxLts, int start) {
		// Returns fixed pages of 10 rows of tp "10" from sender mn, newest first, at or before
		// maxLts. start is a row offset, so the second page uses start 10.
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("lts", "<=", maxLts).and("oid", "=", mn)
					.and("st", "=", "Y").and("tp", "=", "10")
					.orderBy("lts", true)
					.offset(start).limit(10).findAll();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * findLastestMessageTime 获取某发送者最新信息时间戳
	 * @param dbManager
	 * @param gno
	 * @param oid
	 * @return 时间戳，没有信息时为 0
	 */
	public static Long findLastestMessageTime(DbManager dbManager, String gno, String oid) {
		// Same as findLastestTimeStamp limited to sender oid; 0 means no such row or a failed
		// query.
		try {
			MsgModel msg = dbManager.selector(MsgModel.class)
					.where("st", "=", "Y").and("gno", "=", gno).and("oid", "=", oid)
					.orderBy("lts", true).findFirst();
			if (msg == null) {
				return 0L;
			} else {
				return msg.getLts();
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>findLastestTimeStamp", e);
			return 0L;
		}

	}

	/**
	 * delNewsMsg 删除新闻信息
	 * 
	 * @param dbManager
	 * @param pGmid
	 * @param gno
	 */
	public static void delNewsMsg(DbManager dbManager, String pGmid, String gno) {
		// Deletes by gmid within gno; an empty pGmid skips the delete.
		try {
			if (!Tool.isEmpty(pGmid)) {
				dbManager.delete(MsgModel.class,
						WhereBuilder.b("gmid", "=", pGmid).and("gno", "=", gno));
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return;
		}
	}

	/**
	 * delMyTsMsg 按 mid 和 oid 删除信息
	 * 
	 * @param dbManager
	 * @param msgModel
	 */
	public static void delMyTsMsg(DbManager dbManager, MsgModel msgModel) {
		// Both mid and oid must be non-empty or nothing is deleted; the filter matches those two
		// columns in any group.
		try {
			if (msgModel != null && !Tool.isEmpty(msgModel.getMid())
					&& !Tool.isEmpty(msgModel.getOid())) {
				dbManager.delete(MsgModel.class,
						WhereBuilder.b("mid", "=", msgModel.getMid()).and("oid",
								"=", msgModel.getOid()));
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return;
		}
	}

	/**
	 * delAllSysMsg 删除某时刻及之前指定类型的信息
	 * 
	 * @param dbManager
	 * @param gno
	 * @param pType
	 * @param lts
	 */
	public static void delAllSysMsg(DbManager dbManager, String gno,
			String pType, long lts) {
		// Deletes rows of type pType in the group at or before lts, inclusive. All three guards
		// must hold, so lts 0 deletes nothing.
		try {
			if (!Tool.isEmpty(gno) && !Tool.isEmpty(pType)
					&& lts > 0l) {
				dbManager.delete(MsgModel.class,
						WhereBuilder.b("gno", "=", gno).and("tp", "=", pType)
								.and("lts", "<=", lts));
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return;
		}
	}

	/**
	 * delMsgWithGmid 删除消息
	 *
	 * @param dbManager
	 * @param gmid
	 * @param gno
	 */
	public static void delMsgWithGmid(DbManager dbManager, String gmid,
									  String gno) {
		// Only gno is checked; gmid goes straight into the filter.
		try {
			if (!Tool.isEmpty(gno)) {
				dbManager.delete(MsgModel.class,
						WhereBuilder.b("gno", "=", gno).and("gmid", "=", gmid));
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return;
		}
	}

	/**
	 * Removes every row sent by oid in the group; both must be non-empty.
	 */
	public static void delAllSelfMsg(DbManager dbManager, String gno,
									 String oid) {
		try {
			if (!Tool.isEmpty(gno) && !Tool.isEmpty(oid)) {
				dbManager.delete(MsgModel.class,
						WhereBuilder.b("oid", "=", oid).and("gno", "=", gno));
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return;
		}
	}

	/**
	 * 设置群消息st
	 * 
	 * @param dbManager
	 * @param gmid
	 * @param st
	 */
	public static void setGMsgSt(DbManager dbManager, String gmid, String st) {
		// There is no guard on gmid. Every row with that gmid in any group gets the new st, which
		// decides whether the st "Y" queries still see it.
		try {
			dbManager.update(MsgModel.class,
					WhereBuilder.b("gmid", "=", gmid), new KeyValue("st", st));
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return;
		}
	}


	/**
	 * 根据lts查找新信息数量
	 *
	 * @param dbManager
	 * @param gno
	 * @param lMid 发送者 oid 列表
	 * @param lts
	 * @return 信息数量
	 */
	public static long findMsgByLts(DbManager dbManager, String gno,
			List<String> lMid, long lts) {
		// Counts st "Y" rows of the group at or after lts (inclusive), of tp 230, 10 or 30, sent
		// by one of the oids in lMid.
		try {
			// The seed 1 = 2 never holds, so this group is true only through an oid clause. lMid
			// [a, b] gives (1 = 2 OR oid = a OR oid = b); a null or empty list leaves only the
			// seed, so the count is 0.
			WhereBuilder wb = WhereBuilder.b("1", "=" , "2");
			if(lMid != null && lMid.size()> 0){
				for (String tmid : lMid) {
					wb.or("oid", "=", tmid);
				}
			}
			return dbManager
					.selector(MsgModel.class)
					.where("st", "=", "Y")
					.and("gno", "=", gno)
					.and("lts", ">=", lts)
					.and(WhereBuilder.b("tp", "=", "230").or("tp", "=", "10").or("tp", "=", "30"))
					.and(wb)
					.count();
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>findMsgByLts", e);
			return 0l;
		}
	}
	
	
	/**
	 * Returns rows with a tmpid other than the empty string and type tp, oldest first. An empty
	 * gno drops the group filter and returns such rows from all groups.
	 */
	public static List<MsgModel> getUnCommitMsgs(DbManager dbManager,
			String gno,String tp) {
		try {
			if(!Tool.isEmpty(gno)){
				return dbManager.selector(MsgModel.class)
						.where("tmpid", "<>",	"").and("tp", "=", tp).and("gno", "=", gno)
						.orderBy("lts", false).findAll();
			}else{
				return dbManager.selector(MsgModel.class)
						.where("tmpid", "<>",	"").and("tp", "=", tp)
						.orderBy("lts", false).findAll();
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * Same without the tp filter, but an empty gno returns null instead of widening to all groups.
	 * A failure also reaches the final return null, because the catch does not return.
	 */
	public static List<MsgModel> getUnCommitMsgs(DbManager dbManager,
			String gno) {
		try {
			if(!Tool.isEmpty(gno)){
				return dbManager.selector(MsgModel.class)
						.where("tmpid", "<>",	"").and("gno", "=", gno)
						.orderBy("lts", false).findAll();
			}
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * 获取未提交的信息
	 * @param dbManager
	 * @param tp
	 * @param tmpid
	 */
	public static List<MsgModel> getUnCommitMsgsWithTempId(DbManager dbManager, String tp, String tmpid) {
		// A non-empty tmpid selects rows with exactly that tmpid and type tp. An empty one returns
		// every row of type tp with a non-empty tmpid, oldest first.
		try {
		    if (!Tool.isEmpty(tmpid)) {
                return dbManager.selector(MsgModel.class).where("tmpid", "=", tmpid).and("tp", "=", tp).orderBy("lts", false).findAll();
            } else {
                return dbManager.selector(MsgModel.class).where("tmpid", "<>", "").and("tp", "=", tp).orderBy("lts", false).findAll();
            }

		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * 将信息置为未选中
	 * @param dbManager
	 * @param gmid
	 */
	public static void updateSelectedStatus(DbManager dbManager, String gmid) {
		// Sets isSelected to "N" on every row with this gmid, across groups.
		try {
			dbManager.update(MsgModel.class, WhereBuilder.b("gmid", "=", gmid), new KeyValue("isSelected", "N"));
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
		}
	}

	/**
	 * 更新消息的 showAllState
	 * @param dbManager
	 * @param gno
	 * @param mid
	 * @param showAll
	 */
	public static void updateShowAllStateByMid(DbManager dbManager, String gno, String mid, int showAll) {
		// Writes showAllState only on rows matching both mid and gno.
		try {
			dbManager.update(MsgModel.class, WhereBuilder.b("mid", "=", mid).and("gno", "=", gno), new KeyValue("showAllState", showAll));
		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
		}
	}

	/**
	 * 删除指定类型的信息
	 * @param dbManager
	 * @param rpby
	 * @param gno
	 */
	public static void delRecordMsg(DbManager dbManager, String rpby,String gno) {
		// rpby is compared with the tp column, so every row of that type in the group is deleted;
		// both values must be non-empty.
		try {
			if (!Tool.isEmpty(rpby) && !Tool.isEmpty(gno)){
				dbManager.delete(MsgModel.class, WhereBuilder.b("gno", "=", gno).and("tp",
						"=", rpby));
			}

		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
		}
	}

	/**
	 * 根据 mid 获取群内的信息
	 * @param dbManager
	 * @param gno
	 * @param mid
	 */
	public static MsgModel getMsgWithMid(DbManager dbManager, String gno, String mid) {
		// If several st "Y" rows share mid within gno, the newest is returned; a miss or a failure
		// gives null.
		try {
			return dbManager.selector(MsgModel.class).where("gno", "=", gno)
					.and("mid", "=" , mid)
					.and("st", "=", "Y")
					.orderBy("lts", true).findFirst();

		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
		}
		return null;
	}
	/**
	 * Like getMsgWithMid without the group filter, so a mid present in several groups yields the
	 * newest match from any of them.
	 */
	public static MsgModel getMsgMid(DbManager dbManager, String mid) {
		try {
			return dbManager.selector(MsgModel.class)
					.where("mid", "=" , mid)
					.and("st", "=", "Y")
					.orderBy("lts", true).findFirst();

		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
		}
		return null;
	}
	/**
	 * Looks up st "Y" rows by gmid alone and returns the newest match across groups.
	 */
	public static MsgModel getMsgGmid(DbManager dbManager, String gmid) {
		try {
			return dbManager.selector(MsgModel.class)
					.where("gmid", "=", gmid)
					.and("st", "=", "Y")
					.orderBy("lts", true).findFirst();

		} catch (Exception e) {
			Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
		}
		return null;
	}
}
