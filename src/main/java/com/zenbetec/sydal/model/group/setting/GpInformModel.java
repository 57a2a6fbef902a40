/*
 * Carries five text fields parsed from JSON through the shared DataGson instance, and, unlike
 * GpAdminStatementModel, has no xUtils table or column annotations.
 */
package com.zenbetec.sydal.model.group.setting;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class GpInformModel extends EntityData {

    private String bg;
    private String un;
    private String hd;
    /**
     * tm is kept as a String here, while GpAdminStatementModel stores its tm as a long.
     */
    private String tm;
    private String notice;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getUn() {
        return un;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    /**
     * Static factory, so no instance is needed before parsing.
     */
    public static GpInformModel fromJson(String data) {
        return DataGson.getInstance().fromJson(data, GpInformModel.class);
    }
}
