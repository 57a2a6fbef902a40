/*
 * Holds one notice as plain string fields and converts it to and from JSON through the shared
 * DataGson instance, with fromJson and toJson as inverse static helpers.
 */
package com.zenbetec.sydal.model;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * 管理员通知
 *
 */
public class GpNoticeModel extends EntityData {

    private String un;
    private String hd;
    private String notice;
    private String tm;

    public String getIsReadNotice() {
        return isReadNotice;
    }

    public void setIsReadNotice(String isReadNotice) {
        this.isReadNotice = isReadNotice;
    }

    /**
     * Declared after its accessors but handled like the other fields; when the JSON lacks it, Gson
     * leaves it null.
     */
    private String isReadNotice;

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

    public static GpNoticeModel fromJson(String json){
        return DataGson.getInstance().fromJson(json, GpNoticeModel.class);
    }

    public static String toJson(GpNoticeModel model){
        return DataGson.getInstance().toJson(model);
    }
}
