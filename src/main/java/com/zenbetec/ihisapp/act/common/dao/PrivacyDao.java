/*
 * Keeps the stored privacy setting as a single PrivacyModel row in the xUtils database, replacing
 * it on save and reading it back or returning null.
 */
package com.zenbetec.ihisapp.act.common.dao;

import android.util.Log;

import com.zenbetec.ihisapp.act.common.model.PrivacyModel;

import org.xutils.DbManager;

public class PrivacyDao {
    public static void savePrivacy(DbManager db, PrivacyModel privacyModel) {
        // The delete runs before the save so only the new row remains. Any failure is swallowed,
        // so the table may be left empty if the save fails.
        try {
            db.delete(PrivacyModel.class);
            db.save(privacyModel);
        } catch (Exception e) {
        }
    }

    public static PrivacyModel getConfig(DbManager db) {
        try {
            return db.findFirst(PrivacyModel.class);
        } catch (Exception e) {
            Log.e("DATA", "PrivacyPModel=>" + e.getMessage(), e);
            return null;
        }
    }
}
