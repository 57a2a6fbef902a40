/*
 * Stores and reads the single logged-in session through xUtils DbManager. saveLoginInfo clears the
 * LoginModel table before saving, so the table holds at most one row, and every reader takes that
 * row with findFirst and pulls a token or flag from it. The phone number and the uoid come instead
 * from the one LoginUserModel row that UserDao keeps. Each method catches and logs its own
 * exceptions, so callers see null or an unchanged table rather than an error. deleteLoginInfo
 * empties both tables, after which isLogin reports false.
 */
package com.zenbetec.sydal.db.login;

import android.util.Log;

import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 用户表数据库操作类
 * 
 */
public class LoginDao {

	/**
	 * 保存登录用户信息
	 * 
	 * @param db
	 * @param model
	 */
	public static void saveLoginInfo(DbManager db, LoginModel model) {
		try {
			// If the delete succeeds but the save then throws, the table is left empty and isLogin
			// turns false.
			db.delete(LoginModel.class);// 只存入一条数据
			db.save(model);
		} catch (Exception e) {
			 Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
		}
	}

	/**
	 * 获取登录用户信息
	 *
	 * @param db
	 * @return
	 */
	public static LoginModel getLoginInfo(DbManager db) {
		try {
			LoginModel model = db.findFirst(LoginModel.class);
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
            // If the first delete throws, this second one is skipped and the user row stays.
            db.delete(LoginUserModel.class);// 登出时清空登录数据
		} catch (Exception e) {
			Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
		}
	}


	/**
	 * 判断是否登录
	 *
	 * @param db
	 * @return
	 */
	public static boolean isLogin(DbManager db) {
		// True only when findFirst returns a LoginModel row; a read error is logged inside
		// getLoginInfo and also yields false.
		LoginModel model = getLoginInfo(AppConfig.getDb());
		if (model != null) {
			return true;
		}
		return false;
	}

	/**
	 * 获取access_token
	 *
	 * @param db
	 * @return
	 */
	public static String getToken(DbManager db) {

		try {
			LoginModel model = db.findFirst(LoginModel.class);
			if (model != null) {
				// A missing row and an empty token, as judged by Tool.isEmpty, both give null, so
				// callers test only one case.
				if (!Tool.isEmpty(model.getAccess_token())) {
					return model.getAccess_token();
				}
			}
		} catch (Exception e) {
			 Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * 获取refresh_token
	 *
	 * @param db
	 * @return
	 */
	public static String getRefreshToken(DbManager db) {

		try {
			LoginModel model = db.findFirst(LoginModel.class);
			if (model != null) {
				if (!Tool.isEmpty(model.getRefresh_token())) {
					return model.getRefresh_token();
				}
			}
		} catch (Exception e) {
			 Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
		}
		return null;
	}

    /**
     * 获取open_id
     *
     * @param db
     * @return
     */
    public static String getOpenId(DbManager db) {

        // Read from the LoginUserModel row kept by UserDao, not from LoginModel; the uoid is
        // returned even when it is empty.
        LoginUserModel model = UserDao.getLoginUserInfo(AppConfig.getDb());
        if (model != null) {
                return model.getUoid();
        }
        return null;
    }

    /**
     * 获取用户mobile
     *
     * @param db
     * @return
     */
    public static String getMobile(DbManager db) {

        try {
            LoginUserModel model = db.findFirst(LoginUserModel.class);
            if (model != null) {
                if (!Tool.isEmpty(model.getMp())) {
                    return model.getMp();
                }
            }
        } catch (Exception e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
        }
        return null;
    }

	/**
	 * 获取微信绑定状态
	 *
	 * @param db
	 * @return
	 */
	public static String getIsBindWx(DbManager db) {

		try {
			LoginModel model = db.findFirst(LoginModel.class);
			if (model != null) {
				if (!Tool.isEmpty(model.getIsBindWxQm())) {
					return model.getIsBindWxQm();
				}
			}
		} catch (Exception e) {
			Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
		}
		return null;
	}

    public static void updateToken(DbManager db,String openid,String access_token){
        try {
            // Changes only the row whose open_id column equals openid; when no row matches, no row
            // changes.
            db.update(LoginModel.class, WhereBuilder.b("open_id", "=", openid), new KeyValue("access_token", access_token));
        } catch (DbException e) {
            Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
        }

    }
	public static void updateIsBindWx(DbManager db,String openid,String isBindWxQm){
	try {
		db.update(LoginModel.class, WhereBuilder.b("open_id", "=", openid), new KeyValue("isBindWxQm", isBindWxQm));
	} catch (DbException e) {
		Log.e("DATA", "LoginDao=>" + e.getMessage(), e);
	}

}


}
