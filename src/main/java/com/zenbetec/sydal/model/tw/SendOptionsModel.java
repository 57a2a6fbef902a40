/*
 * Holds publish settings read as one object: minAmt, product selection strings, video size and
 * duration caps with their tip texts, RpCnt and PerRpAmt minimum and maximum pairs, and deposit
 * fields. It extends EntityData and every field has an unchecked getter and setter. The only way
 * in from JSON is the static fromJson; no toJson exists here.
 */
package com.zenbetec.sydal.model.tw;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * 发布配置
 */
public class SendOptionsModel extends EntityData {
    /**
     * minAmt is an int while the PerRpAmt bounds below are doubles, so mixing them in arithmetic
     * widens minAmt to double.
     */
    private int minAmt;
    private String selectProd;
    private String selectUserProd;
    private String addKmVideo;
    /**
     * maxVideoSize is a long, so values above Integer.MAX_VALUE (2147483647) fit without overflow.
     */
    private long maxVideoSize;
    private String maxVideoTips;
    private int maxVideoSec;
    private String addKmVideoTips;
    /**
     * Each minimum and maximum is stored independently, and no setter checks that min stays at or
     * below max. To accept a count of 5, a caller tests minRpCnt <= 5 && 5 <= maxRpCnt itself.
     */
    private int minRpCnt;
    private int maxRpCnt;
    private double minPerRpAmt;
    private double maxPerRpAmt;
    private String redTips;
    private String quanSendTips;
    /**
     * isDeposit is a String, not a boolean, so its accessor is getIsDeposit and callers compare
     * its text.
     */
    private String isDeposit;
    private String depositUrl;

    public String getAddKmVideo() {
        return addKmVideo;
    }

    public void setAddKmVideo(String addKmVideo) {
        this.addKmVideo = addKmVideo;
    }

    public String getAddKmVideoTips() {
        return addKmVideoTips;
    }

    public void setAddKmVideoTips(String addKmVideoTips) {
        this.addKmVideoTips = addKmVideoTips;
    }

    public String getSelectProd() {
        return selectProd;
    }

    public void setSelectProd(String selectProd) {
        this.selectProd = selectProd;
    }

    public String getSelectUserProd() {
        return selectUserProd;
    }

    public void setSelectUserProd(String selectUserProd) {
        this.selectUserProd = selectUserProd;
    }

    public int getMinAmt() {
        return minAmt;
    }

    public void setMinAmt(int minAmt) {
        this.minAmt = minAmt;
    }

    public int getMaxVideoSec() {
        return maxVideoSec;
    }

    public void setMaxVideoSec(int maxVideoSec) {
        this.maxVideoSec = maxVideoSec;
    }

    public long getMaxVideoSize() {
        return maxVideoSize;
    }

    public void setMaxVideoSize(long maxVideoSize) {
        this.maxVideoSize = maxVideoSize;
    }

    public String getMaxVideoTips() {
        return maxVideoTips;
    }

    public void setMaxVideoTips(String maxVideoTips) {
        this.maxVideoTips = maxVideoTips;
    }

    public int getMinRpCnt() {
        return minRpCnt;
    }

    public void setMinRpCnt(int minRpCnt) {
        this.minRpCnt = minRpCnt;
    }

    public int getMaxRpCnt() {
        return maxRpCnt;
    }

    public void setMaxRpCnt(int maxRpCnt) {
        this.maxRpCnt = maxRpCnt;
    }

    public double getMinPerRpAmt() {
        return minPerRpAmt;
    }

    public void setMinPerRpAmt(double minPerRpAmt) {
        this.minPerRpAmt = minPerRpAmt;
    }

    public double getMaxPerRpAmt() {
        return maxPerRpAmt;
    }

    public void setMaxPerRpAmt(double maxPerRpAmt) {
        this.maxPerRpAmt = maxPerRpAmt;
    }

    public String getRedTips() {
        return redTips;
    }

    public void setRedTips(String redTips) {
        this.redTips = redTips;
    }

    public String getQuanSendTips() {
        return quanSendTips;
    }

    public String getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(String isDeposit) {
        this.isDeposit = isDeposit;
    }

    public void setQuanSendTips(String quanSendTips) {
        this.quanSendTips = quanSendTips;
    }

    public String getDepositUrl() {
        return depositUrl;
    }

    public void setDepositUrl(String depositUrl) {
        this.depositUrl = depositUrl;
    }


    /**
     * Builds a new instance from JSON text via the shared DataGson instance and returns it without
     * checks.
     */
    public static SendOptionsModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SendOptionsModel.class);
    }
}
