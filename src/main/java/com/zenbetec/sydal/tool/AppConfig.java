/*
 * Sets up xUtils and the app's single database, and keeps the opened DbManager in static fields
 * that getDb hands out. initX must run first: it stores the version, builds daoConfig in initDb
 * and opens db, and until then both fields are null. A version change drops five model tables
 * instead of migrating them, and upgradeDb does the same later through a Handler.
 */
package com.zenbetec.sydal.tool;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.fragment.GpAdminsModel;
import com.zenbetec.sydal.model.login.LoginUserModel;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class AppConfig {

    public static int DB_VER = 5;

    public static DbManager.DaoConfig daoConfig;

    public static DbManager db;

    public static void initX(Application mApp, int dbVer) {

        // DB_VER must be set before initDb runs, because the DaoConfig reads it when it is built.
        DB_VER = dbVer;

        Log.i("initX", "dbVer=" + dbVer);
        Log.i("initX", "DB_VER=" + DB_VER);

        x.Ext.init(mApp);
        initDb(mApp);
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void initDb(Application mApp) {

        daoConfig = new DbManager.DaoConfig()
                .setDbName("zenbetec")
                // 数据库存放在应用内部文件目录
                .setDbDir(new File(mApp.getFilesDir().getAbsolutePath()))
                .setDbVersion(DB_VER)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // Any version change, up or down, drops the five tables, so their stored
                        // rows are lost.
                        if(oldVersion != newVersion)
                            deleteDataTable(db);
                    }
                });
        try {
            x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public static void upgradeDb(final DbManager oldDb){
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteDataTable(oldDb);
                } catch (Exception e){
                }
            }
        });

    }

    public static void deleteDataTable(DbManager oldDb){
        try {
            oldDb.dropTable(LoginUserModel.class);
            oldDb.dropTable(GroupModel.class);
            oldDb.dropTable(MsgModel.class);
            oldDb.dropTable(GpAdminsModel.class);
            oldDb.dropTable(SysSettingModel.class);
        } catch (Exception e){
            Log.e("deleteDataTable", "", e);
        }
    }

    public static DbManager getDb(){
        return db;
    }
}
