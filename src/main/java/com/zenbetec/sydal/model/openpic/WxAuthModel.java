/*
 * Holds three independent boolean flags, authWx, authNoti and authLoc, each with an is-getter and
 * setter; all read false until set. Unlike the response models beside it, it extends nothing and
 * has no JSON helper.
 */
package com.zenbetec.sydal.model.openpic;

public class WxAuthModel {
    private boolean authWx;
    private boolean authNoti;
    private boolean authLoc;

    public boolean isAuthWx() {
        return authWx;
    }

    public void setAuthWx(boolean authWx) {
        this.authWx = authWx;
    }

    public boolean isAuthNoti() {
        return authNoti;
    }

    public void setAuthNoti(boolean authNoti) {
        this.authNoti = authNoti;
    }

    public boolean isAuthLoc() {
        return authLoc;
    }

    public void setAuthLoc(boolean authLoc) {
        this.authLoc = authLoc;
    }
}
