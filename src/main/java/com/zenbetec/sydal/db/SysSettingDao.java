/*
 * Keeps the system settings as a single SysSettingModel row: saving first clears the table, and
 * reading returns the first row found or null.
 */
package com.zenbetec.sydal.db;

import android.util.Log;

import com.zenbetec.sydal.model.SysSettingModel;

import org.xutils.DbManager;

public class SysSettingDao {

	/**
	 * Clears the table before saving, so a later getSysSetting finds only this row.
	 */
	public static void save(DbManager db, SysSettingModel ss){
    	try {
    		deleteSysSetting(db);
    		db.save(ss);
		} catch (Exception e) {
			Log.e("DATA", "",e);
		}
	}
	
	public static SysSettingModel getSysSetting(DbManager db){
		try {
			return db.selector(SysSettingModel.class).findFirst();
		} catch (Exception e) {
			Log.e("DATA", "",e);
		}
		return null;
	}
	
	public static void deleteSysSetting(DbManager db){
	    try {
            db.delete(SysSettingModel.class);
        } catch (Exception e) {
            Log.e("DATA", "",e);
        }
	}
	
	
}
