/*
 * Maps an oauth2 access-token reply onto access_token, openid and unionid, which are exposed
 * read-only.
 */
package com.zenbetec.sydal.model.login;

import com.google.gson.Gson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * WeChat oauth2 access_token reply.
 */
public class WxReaqCode extends EntityData {

    private static final long serialVersionUID = 629372544L;

    private String access_token;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    /**
     * The caller supplies the Gson to use instead of the shared DataGson instance, and the text is
     * not checked first.
     */
    public static WxReaqCode fromJson(Gson gson, String json) {
        return gson.fromJson(json, WxReaqCode.class);
    }

}
