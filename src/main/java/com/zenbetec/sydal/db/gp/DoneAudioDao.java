/*
 * Stores DoneAudioModel rows keyed by gmid and counts them, so a count above zero marks that gmid
 * as done; errors are only logged.
 */
package com.zenbetec.sydal.db.gp;

import android.util.Log;

import com.zenbetec.sydal.model.group.DoneAudioModel;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * 已读语音记录
 */
public class DoneAudioDao {


    /**
     * Returns 0 both when no row matches and when the query throws.
     */
    public static long getRecorder(DbManager db, String gmid) {
        try {
            return db.selector(DoneAudioModel.class).where(WhereBuilder.b("gmid", "=", gmid)).count();
        } catch (Exception e) {
            Log.e("DATA", "DoneAudioDao=>" + e.getMessage(), e);
        }
        return 0;
    }

    /**
     * No check for an existing row with this gmid is made before inserting.
     */
    public static void saveRecorder(DbManager db, String gmid) {
        try {
            DoneAudioModel rm = new DoneAudioModel();
            rm.setGmid(gmid);
            db.save(rm);
        } catch (Exception e) {
            Log.e("DATA", "DoneAudioDao=>" + e.getMessage(), e);
        }
    }
}
