/*
 * DAO for phone address-book entries held as PhoneContactModel rows. Rows are keyed by tel and
 * carry an optional oid that links them to a friend account. Reads either page through the table
 * PAGE_SIZE rows at a time or filter by dType, oid and isFriend. delFriendInfo keeps this table in
 * step with the friend and contact tables when a friend is removed. Failures are logged and the
 * method returns null or 0.
 */
package com.zenbetec.sydal.db.contact;

import android.util.Log;

import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.contact.MyFriendModel;
import com.zenbetec.sydal.model.contact.PhoneContactModel;
import com.zenbetec.sydal.tool.Tool;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

public class PhoneContactsDaO {
	/**
	 * Rows per page for the paged queries: page p skips (p-1)*20 rows, so page 1 starts at row 0
	 * and page 3 at row 40.
	 */
	public final static int PAGE_SIZE = 20;
	
	public static long getAllContactsCount(DbManager db) {
		try {
			// Counts only rows with dType 2, the same set that getPageContacts pages through.
			return  db.selector(PhoneContactModel.class).where(WhereBuilder.b("dType", "=", 2)).count();
		} catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
        }	
		return 0;
	}
	
	public static List<PhoneContactModel> getPageContacts(DbManager db,int page) {
		try {
			// Page numbers start at 1; page 0 would give a negative offset. Rows come back sorted
			// by sortLetters ascending.
			return db.selector(PhoneContactModel.class).where(WhereBuilder.b("dType", "=", 2)).offset((page-1)*PAGE_SIZE).limit(PAGE_SIZE).orderBy("sortLetters", false).findAll();
		} catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
        }	
		return null;
	}
	
	
	public static long getNewFriendsCount(DbManager db) {
		try {
			// Counts rows with a non-empty oid whose isFriend is not "Y", the same filter that
			// getNewFriends uses.
			return  db.selector(PhoneContactModel.class).where(WhereBuilder.b("oid", "<>", null).and("oid", "<>", "").and("isFriend", "<>", "Y")).count();
		} catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
        }	
		return 0;
	}
	
	public static List<PhoneContactModel> getNewFriends(DbManager db,int page) {
		try {
			// Pages the same rows that getNewFriendsCount counts, ordered by dType ascending.
			return db.selector(PhoneContactModel.class).where(WhereBuilder.b("oid", "<>", null).and("oid", "<>", "").and("isFriend", "<>", "Y")).offset((page-1)*PAGE_SIZE).limit(PAGE_SIZE).orderBy("dType", false).findAll();
		} catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
        }	
		return null;
	}
	public static PhoneContactModel savePhoneContact(DbManager db, PhoneContactModel pc){
		try {

			// Upsert keyed by tel: insert when no row has this tel, otherwise overwrite the listed
			// columns on every matching row. Columns not listed, such as dType, keep their stored
			// values. Errors are logged and pc is returned either way.
			long c = db.selector(PhoneContactModel.class).where(WhereBuilder.b("tel", "=", pc.getTel())).count();

			if(c==0){
				db.save(pc);
			}else{
				db.update(PhoneContactModel.class, WhereBuilder.b("tel", "=", pc.getTel()),new KeyValue("img", pc.getImg()),
						new KeyValue("nm", pc.getNm()),new KeyValue("no", pc.getNo()),
						new KeyValue("oid", pc.getOid()),new KeyValue("tag", pc.getTag()),
						new KeyValue("tagImg", pc.getTagImg()),
		         		new KeyValue("isFriend", pc.getIsFriend()));
			}
			
		} catch (Exception e) {
			Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
		}
		
		return pc;
	}
	
	
	/**
	 * 获取最大的ID
	 */
	public static long findMaxPhoneContact(DbManager db){
		try {
			// Reads contactId from the row with the greatest id, which is not always the greatest
			// contactId. Returns 0 when the table is empty or that contactId is 0 or below.
			PhoneContactModel pc = db.selector(PhoneContactModel.class).orderBy("id", true).findFirst();			
			return  (pc==null || pc.getContactId()<=0)?0:pc.getContactId();
		} catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
        }	
		return 0;
	}
	
	
	public static List<PhoneContactModel> getUnMatchContacts(DbManager db){
		try {
			// Rows whose oid is not linked, as the null test here selects them.
			return  db.selector(PhoneContactModel.class).where(WhereBuilder.b("oid", "=", null)).findAll();
		} catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
        }	
		return null;
	}
	
	
	public static List<PhoneContactModel> getAllmContacts(DbManager db){
        Log.i("DATA", "getAllmContacts");
		try {
			// Loads the whole table ordered by tel ascending.
			return db.selector(PhoneContactModel.class).orderBy("tel", false).findAll();
		} catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
        }	
		return null;
	}
	
	public static List<PhoneContactModel> getContactsByChar(DbManager db,String filterStr) {
		try {			

			// Matches name or tel containing filterStr, or spelling starting with its lower-cased
			// form. There is no dType filter, so every row type can match. A null filterStr throws
			// and gives null.
			return db
					.selector(PhoneContactModel.class)
					.where(WhereBuilder.b("name", "LIKE","%" + filterStr + "%")
							.or("tel", "LIKE", "%" + filterStr + "%")
							.or("spelling", "LIKE", filterStr.toLowerCase() + "%"))
					.findAll();
		} catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
		}
		return null;
	}
	
	/**
	 * For a non-empty oid, deletes the friend and contact rows. The phone-book row is kept but
	 * unlinked: isFriend is set to "N" and oid is cleared.
	 */
	public static void delFriendInfo(DbManager db,String oid) {
		try{
			if(!Tool.isEmpty(oid)){
				db.delete(MyFriendModel.class, WhereBuilder.b("oid", "=", oid));
				db.delete(ContactModel.class, WhereBuilder.b("oid", "=", oid));
				db.update(PhoneContactModel.class, WhereBuilder.b("oid", "=", oid),new KeyValue("isFriend", "N"),new KeyValue("oid", null));
			}
		} catch (Exception e) {
            Log.e("DATA", "NewFriendDAO=>"+e.getMessage(),e);
        }
		
	}

	public static PhoneContactModel getPhoneContact(DbManager db, String tel){
		try{
			// An empty tel returns null without running a query.
			if(Tool.isEmpty(tel)) return null;
			return db.selector(PhoneContactModel.class).where(WhereBuilder.b("tel", "=", tel)).findFirst();
		}catch (Exception e){
			Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
		}
		return null;
	}

	public static void deletePhoneContact(DbManager db, String tel) {
		try{
				// Deletes only rows that have both this tel and dType 3; other rows with the same
				// tel stay.
				db.delete(PhoneContactModel.class, WhereBuilder.b("tel", "=", tel).and("dType", "=", 3));
		} catch (Exception e) {
			Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
		}

	}

	public static void deleteContact(DbManager db){
		try{
			// Empties the entire phone contact table.
			db.delete(PhoneContactModel.class);
		}catch (Exception e) {
			Log.e("DATA", "PhoneContactsDAO=>"+e.getMessage(),e);
		}
	}
}
