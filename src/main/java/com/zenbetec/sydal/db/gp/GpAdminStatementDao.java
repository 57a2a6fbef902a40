/*
 * Persists GpAdminStatementModel rows and reads them back either filtered by the gno column or all
 * at once, with a bulk delete that empties the table. Exceptions are logged and turned into a null
 * result or a no-op.
 */
package com.zenbetec.sydal.db.gp;

import android.util.Log;

import com.zenbetec.sydal.model.group.fragment.GpAdminStatementModel;

import java.util.List;

import org.xutils.DbManager;

public class GpAdminStatementDao {

    /**
     * Inserts the model as given; no lookup for an existing matching row is done.
     */
    public static void saveGmsg(DbManager db, GpAdminStatementModel m) {
        try {
            db.save(m);
        } catch (Exception e) {
            Log.e("DATA", "GpStatementDao=>" + e.getMessage(), e);
        }
    }


    public static List<GpAdminStatementModel> getStatement(DbManager db, String gpId) {
        try {
            // The gpId argument is matched against the gno column.
            return db.selector(GpAdminStatementModel.class).where("gno", "=", gpId).findAll();
        } catch (Exception e) {
            Log.e("DATA", "GpStatementDao=>" + e.getMessage(), e);
        }
        return null;
    }


    /***
     * 获取全部群录
     */
    public static List<GpAdminStatementModel> getStatement(DbManager db) {
        try {
            return db.selector(GpAdminStatementModel.class).findAll();
        } catch (Exception e) {
            Log.e("DATA", "GpStatementDao=>" + e.getMessage(), e);
        }
        return null;
    }

    public static void delAllData(DbManager db) {
        try {
            // Passing only the class with no condition removes every row of this table.
            db.delete(GpAdminStatementModel.class);
        } catch (Exception e) {
            Log.e("DATA", "RcmLikeModel=>" + e.getMessage(), e);
        }
    }


}
