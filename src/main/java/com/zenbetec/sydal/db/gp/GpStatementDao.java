/*
 * Saves GpStatementModel rows and lists them by gno or in full; a failed query logs the exception
 * and returns null, so callers must handle a null result.
 */
package com.zenbetec.sydal.db.gp;

import android.util.Log;

import com.zenbetec.sydal.model.group.GpStatementModel;

import java.util.List;

import org.xutils.DbManager;

public class GpStatementDao {


    public static void saveGmsg(DbManager db, GpStatementModel m) {
        try {
            // Each call inserts a new row without checking for an existing one.
            db.save(m);
        } catch (Exception e) {
            Log.e("DATA", "GpStatementDao=>" + e.getMessage(), e);
        }
    }


    public static List<GpStatementModel> getStatement(DbManager db, String gpId) {
        try {
            // The gpId argument is compared with the gno column.
            return db.selector(GpStatementModel.class).where("gno", "=", gpId).findAll();
        } catch (Exception e) {
            Log.e("DATA", "GpStatementDao=>" + e.getMessage(), e);
        }
        return null;
    }


    /***
     * 获取全部群录
     */
    public static List<GpStatementModel> getStatement(DbManager db) {
        try {
            return db.selector(GpStatementModel.class).findAll();
        } catch (Exception e) {
            Log.e("DATA", "GpStatementDao=>" + e.getMessage(), e);
        }
        return null;
    }


}
