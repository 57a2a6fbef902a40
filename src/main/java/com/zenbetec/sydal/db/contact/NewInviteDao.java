/*
 * Stores pending new-friend invites as NewInviteModel rows, one per oid. Saving replaces an older
 * invite from the same oid. Lists come back newest lts first, and counting and deleting go by the
 * same table. Exceptions are logged; the method then returns null, 0 or its input.
 */
package com.zenbetec.sydal.db.contact;

import android.util.Log;

import com.zenbetec.sydal.model.contact.NewInviteModel;
import com.zenbetec.sydal.tool.Tool;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

public class NewInviteDao {

	// ==========新朋友==========================

	public static NewInviteModel saveNewInvite(DbManager db,NewInviteModel nf) {
		try {			
			// A null invite or one with an empty oid is returned unsaved. Otherwise the earlier
			// row for that oid is removed before saving, and nf is returned even if the save
			// throws.
			if(nf==null || Tool.isEmpty(nf.getOid())) return nf;	
			db.delete(NewInviteModel.class, WhereBuilder.b("oid", "=", nf.getOid()));
			db.save(nf);
		} catch (Exception e) {
            Log.e("DATA", "NewFriendDAO=>"+e.getMessage(),e);
        }
		return nf;
	}
	
	public static List<NewInviteModel> getNewInviteList(DbManager db) {
		try {
			// Sorted by lts descending; null if the query fails.
			return db.selector(NewInviteModel.class).orderBy("lts",true).findAll();
		} catch (Exception e) {
            Log.e("DATA", "NewFriendDAO=>"+e.getMessage(),e);
        }
		return null;
	}
	
	
	public static long getNewInviteCount(DbManager db) {
		try {
			// Counts every stored invite; 0 on error.
			return db.selector(NewInviteModel.class).count();
		} catch (Exception e) {
            Log.e("DATA", "NewFriendDAO=>"+e.getMessage(),e);
        }
		return 0;
	}
	
	/**
	 * Removes invites with this oid; the return value is always null.
	 */
	public static NewInviteModel  delNewInvite(DbManager db,String oid){
		try {
			db.delete(NewInviteModel.class, WhereBuilder.b("oid", "=", oid));	
		} catch (Exception e) {
            Log.e("DATA", "NewFriendDAO=>"+e.getMessage(),e);
        }
		return null;
	}
}
