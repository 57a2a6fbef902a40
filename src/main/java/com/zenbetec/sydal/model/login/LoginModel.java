/*
 * Holds the login token reply and stores it as a database row through the xUtils table and column
 * annotations. toObject checks the text with Tool.isGoodJson before handing it to the shared
 * DataGson instance, so any reply that is not JSON comes back as null. The fields have mixed
 * getters and setters, so fields without a setter, such as open_id and token_type, only get values
 * from parsing or from a database load.
 */
package com.zenbetec.sydal.model.login;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.tool.Tool;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The login reply of /oauth/token, kept as the one row of its table while logged in.
 * token_type "anony" marks an anonymous login.
 */
@Table(name = "LoginModel")
public class LoginModel extends EntityData {

    private static final long serialVersionUID = 722503014L;

    @Column(name = "open_id")
    private String open_id;
    @Column(name = "access_token")
    private String access_token;
    @Column(name = "refresh_token")
    private String refresh_token;
    @Column(name = "token_type")
    private String token_type;
    @Column(name = "isBindWxQm")
    private String isBindWxQm;
    @Column(name = "push_id")
    private String push_id;
    @Column(name = "loginType")
    private String loginType;
    /**
     * This is a primitive long, so a reply or row without it leaves 0. The playback test writes
     * this value in seconds, not milliseconds.
     */
    @Column(name = "loginTimeStamp")
    private long loginTimeStamp;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getIsBindWxQm() {
        return isBindWxQm;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setIsBindWxQm(String isBindWxQm) {
        this.isBindWxQm = isBindWxQm;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginTimeStamp(long loginTimeStamp) {
        this.loginTimeStamp = loginTimeStamp;
    }

    public long getLoginTimeStamp() {
        return loginTimeStamp;
    }

    /**
     * Null when the reply is not JSON (e.g. an error page), so callers can treat it as a failed login.
     */
    public static LoginModel toObject(String json) {
        // isGoodJson is false for null, "", plain text, broken JSON and bare JSON values such as a
        // number. Each of these returns null here instead of reaching the parser.
        if (!Tool.isGoodJson(json)) {
            return null;
        }
        return DataGson.getInstance().fromJson(json, LoginModel.class);
    }

}
