/*
 * Saves and reads robot reply rows through an xUtils DbManager passed to each static method,
 * logging and swallowing any database error.
 */
package com.zenbetec.sydal.db.gp;

import android.util.Log;

import com.zenbetec.sydal.model.group.RobotReplyModel;

import org.xutils.DbManager;

public class RobotReplyDao {

    public RobotReplyDao() {
    }

    public static void save(DbManager dbManager, RobotReplyModel model) {
        try {
            dbManager.save(model);
        } catch (Exception e) {
            Log.e("DATA", "RobotReplyDao=>" + e.getMessage(), e);
        }
    }
    /**
     * Returns one row matching both gno and mid, with no ordering applied, or null on a miss or
     * failure.
     */
    public static RobotReplyModel getReplyWitdhMid(DbManager dbManager, String gno,String mid) {
        try {
            return dbManager.selector(RobotReplyModel.class).where("gno", "=", gno)
                    .and("mid", "=", mid).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
            return null;
        }
    }
}
