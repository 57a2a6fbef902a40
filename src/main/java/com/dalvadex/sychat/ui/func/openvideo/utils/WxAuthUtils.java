/*
 * Builds permission and account status flags into fresh model objects for two screens, using
 * static methods with no shared state. isAuth checks notification enablement, location permission
 * and whether the stored login record marks the Wx binding as set. openDoorAuth checks
 * storage-read permission and Bluetooth status. Each call queries the current state again and
 * returns a new model.
 */
package com.dalvadex.sychat.ui.func.openvideo.utils;

import android.content.Context;

import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.openpic.AuthModel;
import com.zenbetec.sydal.model.openpic.WxAuthModel;
import com.zenbetec.sydal.tool.AppConfig;

/**
 * @Description: 微信功能权限管理
 */

public class WxAuthUtils {

    /**
     * 微信页面权限
     */
    public static WxAuthModel isAuth(Context mContext) {
        WxAuthModel wxAuthModel = new WxAuthModel();
        boolean notifyStatus = PermissionUtils.hasNotificationEnabled(mContext);
        if (notifyStatus) {
            wxAuthModel.setAuthNoti(true);
        } else {
            wxAuthModel.setAuthNoti(false);
        }
        if (PermissionUtils.checkLocationPermission(mContext)) {
            wxAuthModel.setAuthLoc(true);
        } else {
            wxAuthModel.setAuthLoc(false);
        }
        // Only the exact string "Y" from the login table counts as bound, so null, a lowercase "y"
        // or any other value leaves authWx false.
        if ("Y".equals(LoginDao.getIsBindWx(AppConfig.getDb()))) {
            wxAuthModel.setAuthWx(true);
        } else {
            wxAuthModel.setAuthWx(false);
        }
        return wxAuthModel;
    }


    /**
     * 开门权限
     */
    public static AuthModel openDoorAuth(Context mContext) {
        AuthModel wxAuthModel = new AuthModel();
        // The model's write flag is taken from PermissionUtils.checkReadPermissions, so it follows
        // the read-permission result.
        if (PermissionUtils.checkReadPermissions(mContext)) {
            wxAuthModel.setAuthWrite(true);
        } else {
            wxAuthModel.setAuthWrite(false);
        }
        if (PermissionUtils.checkBt(mContext)) {
            wxAuthModel.setAuthBluetooth(true);
        } else {
            wxAuthModel.setAuthBluetooth(false);
        }
        return wxAuthModel;
    }

}
