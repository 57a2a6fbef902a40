/*
 * Keeps group drafts as DraftMsgModel rows keyed by gno: save replaces the row for a gno, getDraft
 * reads it back and deleteDraft removes it. Every failure is logged and swallowed.
 */
package com.zenbetec.sydal.db.gp;

import android.text.TextUtils;
import android.util.Log;

import com.zenbetec.sydal.model.group.DraftMsgModel;
import com.zenbetec.sydal.tool.Tool;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

public class DraftMsgDao {

    public static void save(DbManager db, DraftMsgModel model) {
        try {
            if (model != null) {
                // Empty text leaves any stored draft untouched, so clearing a draft needs
                // deleteDraft.
                if (!TextUtils.isEmpty(model.getTxt())) {
                    // Deleting first keeps one row per gno through this path, which getDraft's
                    // findFirst relies on.
                    db.delete(DraftMsgModel.class, WhereBuilder.b("gno", "=", model.getGno()));
                    db.save(model);
                }
            }
        } catch (Exception e) {
            Log.e("DATA", "", e);
        }
    }

    public static DraftMsgModel getDraft(DbManager db, String gno) {
        try {
            if (!TextUtils.isEmpty(gno)) {
                DraftMsgModel model = db.selector(DraftMsgModel.class).where(WhereBuilder.b("gno", "=", gno)).findFirst();
                // A row whose text fails the Tool.isEmpty check counts as no draft, so null comes
                // back, as it does for a missing row or an empty gno.
                if (model != null && !Tool.isEmpty(model.getTxt())) {
                    return model;
                }
            }
        } catch (Exception e) {
            Log.e("DATA", "", e);
        }
        return null;
    }

    public static void deleteDraft(DbManager db, String gno) {
        try {
            db.delete(DraftMsgModel.class, WhereBuilder.b("gno", "=", gno));
        } catch (Exception e) {
            Log.e("DATA", "", e);
        }
    }

}
