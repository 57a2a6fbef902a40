/*
 * Static helpers that keep one stored timestamp string per url in the xUtils database, through
 * TimeModel rows. Saving replaces any row with the same url, so there is at most one row per
 * non-empty url. Reading falls back to "0" when nothing usable is stored. Every method logs an
 * exception and returns instead of passing it on.
 */
package com.zenbetec.sydal.db;

import android.util.Log;

import com.zenbetec.sydal.model.group.TimeModel;
import com.zenbetec.sydal.tool.Tool;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

public class AppDao {
    /**
     * Deletes the old row for this url first, then saves tm; with an empty url, tm is saved
     * without the delete.
     */
    public static void saveTimeStamp(DbManager db,TimeModel tm){
        try {
            if(!Tool.isEmpty(tm.getUrl())){
                db.delete(TimeModel.class, WhereBuilder.b("url", "=", tm.getUrl()));
            }
            db.save(tm);
        } catch (Exception e) {

            Log.e("DATA", "AppDao=>"+e.getMessage(),e);
        }
    }

    public static void delTimeStamp(DbManager db,String url){
        try {
            if(!Tool.isEmpty(url)){
                db.delete(TimeModel.class, WhereBuilder.b("url", "=", url));
            }
        } catch (Exception e) {

            Log.e("DATA", "AppDao=>"+e.getMessage(),e);
        }
    }

    /**
     * Clears every stored timestamp, whatever its url.
     */
    public static void delTimeStamp(DbManager db) {
        try {
            db.delete(TimeModel.class);
        } catch (Exception e) {

            Log.e("DATA", "AppDao=>"+e.getMessage(),e);
        }
    }

    /**
     * Returns "0" when there is no row for timUrl, when its lts is null, or when the query throws;
     * otherwise it returns the stored lts.
     */
    public static String getTimeStamp(DbManager db, String timUrl){
        try {
            TimeModel tm= db.selector(TimeModel.class).where("url","=",timUrl).findFirst();
            return (tm==null || tm.getLts()==null)?"0":tm.getLts();
        } catch (Exception e) {

            Log.e("DATA", "AppDao=>"+e.getMessage(),e);
        }

        return "0";
    }
}
