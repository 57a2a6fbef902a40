/*
 * Parses a user-info reply through the shared DataGson instance and exposes only its headimgurl
 * field.
 */
package com.zenbetec.sydal.model.login;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * WeChat user info reply (sns/userinfo).
 */
public class LoginWXUser extends EntityData {

    private static final long serialVersionUID = 1632158956L;

    private String headimgurl;

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * Unlike LoginModel.toObject, this does no JSON check first.
     */
    public static LoginWXUser fromJson(String json) {
        return DataGson.getInstance().fromJson(json, LoginWXUser.class);
    }
}
