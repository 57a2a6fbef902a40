/*
 * Keeps recommendation like records keyed by mid. saveRcmLike removes any row with the model's mid
 * and then saves the model, and getRcmLike looks a row up by mid. Errors are caught and logged.
 */
package com.zenbetec.sydal.db.openpic;

import android.util.Log;

import com.zenbetec.sydal.model.openpic.RcmLikeModel;
import com.zenbetec.sydal.tool.Tool;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * 推荐点赞数据Dao
 */
public class RcmLikeDao {

    /**
     * 保存推荐点赞
     *
     * @param db
     * @param model
     */
    public static void saveRcmLike(DbManager db, RcmLikeModel model) {
        try {
            // An empty mid skips the delete, so the save just adds a row; a null model throws here
            // and the error is logged.
            delRcmLike(db, model.getMid());
            db.save(model);
        } catch (Exception e) {
             Log.e("DATA", "RcmLikeDao=>" + e.getMessage(), e);
        }
    }

    /**
     * 删除推荐点赞
     *
     * @param db
     */
    public static void delRcmLike(DbManager db,String mid) {
        try {
            if (!Tool.isEmpty(mid)){
                db.delete(RcmLikeModel.class, WhereBuilder.b("mid", "=", mid));
            }

        } catch (Exception e) {
            Log.e("DATA", "MsgDao=>" + e.getMessage(), e);
        }
    }

    /**
     * 获取推荐点赞
     *
     * @param db
     */
    public static RcmLikeModel getRcmLike(DbManager db,String mid) {
        try {
            // An empty mid returns null without a query, the same result as no matching row.
            if (!Tool.isEmpty(mid)){
                RcmLikeModel model = db.selector(RcmLikeModel.class).where(WhereBuilder.b("mid", "=", mid)).findFirst();
                return model;
            }else{
                return null;
            }
        } catch (Exception e) {
            Log.e("DATA", "", e);
        }
        return null;
    }

}
