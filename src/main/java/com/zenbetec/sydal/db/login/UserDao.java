/*
 * Keeps the single LoginUserModel row. saveLoginUserInfo replaces the table's contents,
 * getLoginUserInfo reads the row back with findFirst, and saveLoginUserPhone rewrites the mp
 * column in place. Errors are logged, not thrown.
 */
package com.zenbetec.sydal.db.login;

import android.util.Log;

import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.Tool;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;

/**
 * 用户信息表数据库操作类
 *
 */
public class UserDao {

    /**
     * 保存用户信息
     *
     * @param db
     * @param model
     */
    public static LoginUserModel saveLoginUserInfo(DbManager db, LoginUserModel model) {
        try {
            LoginUserModel loginUserModel = model;
            db.delete(LoginUserModel.class);
            // Deleting first leaves at most one row, which is the row getLoginUserInfo and
            // LoginDao.getMobile read.
            db.save(loginUserModel);

            return loginUserModel;
        } catch (Exception e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
        }
        // The caller's model comes back whether or not the save succeeded, so the return value
        // does not show a failure.
        return model;
    }

    /**
     * 获取用户信息
     *
     * @param db
     */
    public static LoginUserModel getLoginUserInfo(DbManager db) {
        try {
            LoginUserModel model = db.findFirst(LoginUserModel.class);
            return model;
        } catch (Exception e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 删除登录用户信息
     *
     * @param db
     */
    public static void deleteLoginInfo(DbManager db) {
        try {
            db.delete(LoginModel.class);// 登出时清空登录数据
            db.delete(LoginUserModel.class);// 登出时清空登录数据
        } catch (Exception e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
        }
    }

    /**
     * 保存登录用户手机号
     *
     * @param db
     * @param mobile
     */
    public static void saveLoginUserPhone(DbManager db, String mobile) {
        try {
            if (!Tool.isEmpty(mobile)) {
                // A null where clause updates every row; with the single row kept by
                // saveLoginUserInfo, that is the current user. An empty mobile writes nothing.
                db.update(LoginUserModel.class, null, new KeyValue("mp", mobile));
            }
        } catch (Exception e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
        }
    }

}
