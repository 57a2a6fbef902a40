/*
 * Carries four string fields of a video call user with plain getters and setters; VideoCallModel
 * holds one as its usr field, so it is filled from a nested object when VideoCallModel.fromJson
 * parses JSON through DataGson.
 */
package com.zenbetec.sydal.model.videocall;

import com.zenbetec.sydal.model.base.EntityData;

public class VcUsrModel extends EntityData {

    private String img;

    private String oid;

    private String nm;
    /**
     * 用于标识用户类型
     */
    private String userType;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
