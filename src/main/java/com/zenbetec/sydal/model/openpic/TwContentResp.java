/*
 * Carries the fields of one content item: text, video and image references, like state, countdown
 * and cache values, promotion details, product tips and lists, plus nested ext and voteMsg
 * objects. Every field has a plain getter and setter with no checks, and lists are kept as the
 * caller's own references. The static fromJson builds an instance from a JSON string, and toJson
 * turns one back into a string; both go through DataGson.getInstance().
 */
package com.zenbetec.sydal.model.openpic;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.group.ProdsModel;
import com.zenbetec.sydal.model.group.TwContentExtModel;

import java.util.List;

/**
 * 微内容详情
 */
public class TwContentResp extends EntityData {
    private String oid;
    private String gno;
    private String mid;
    private String txt;
    private String video;
    private String size;
    /**
     * Both like fields are Strings rather than a number and a boolean, so callers must parse or
     * compare text.
     */
    private String likeCnt;//点赞数量
    private String isLiked;//是否已点赞
    private String tm;
    private String uNm;
    private String uHead;
    /**
     * w and h are held as Strings, so any numeric use needs parsing first.
     */
    private String w;
    private String h;
    private String vc;
    /**
     * sec, countDonwSec, changeSpeed, showRed and cacheSec are primitives, so they read 0 when
     * never set rather than null.
     */
    private int sec;
    private int countDonwSec;//倒计时时间
    private int changeSpeed;
    private String promotionGno;
    private String promotionMid;
    private String prodTips1;
    private String prodTips2;
    private int showRed;
    private int cacheSec;//缓存时间
    /**
     * These lists stay null until set, so callers must null-check before iterating.
     */
    private List<String> promotionMaquees;
    private List<String> imgs;
    private List<ProdsModel> prods;
    private String cacheMode;
    private String st;
    private List<String> uNms;
    /**
     * voteMsg holds a TwVoteImgModel, so vote details sit in one nested object rather than in flat
     * fields; both nested objects are null until set.
     */
    private TwContentExtModel ext;
    private TwVoteImgModel voteMsg;

    public TwContentExtModel getExt() {
        return ext;
    }

    public void setExt(TwContentExtModel ext) {
        this.ext = ext;
    }

    public List<String> getImgs() {
        return imgs;
    }


    /**
     * Stores the given list itself, not a copy, so later changes to it show through getImgs.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public String getVc() {
        return vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public int getCountDonwSec() {
        return countDonwSec;
    }

    public void setCountDonwSec(int countDonwSec) {
        this.countDonwSec = countDonwSec;
    }


    public int getChangeSpeed() {
        return changeSpeed;
    }

    public void setChangeSpeed(int changeSpeed) {
        this.changeSpeed = changeSpeed;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    /**
     * The lowercase letter after get keeps the bean property name as uHead, matching the field;
     * getuNm and getuNms work the same way.
     */
    public String getuHead() {
        return uHead;
    }

    public void setuHead(String uHead) {
        this.uHead = uHead;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(String likeCnt) {
        this.likeCnt = likeCnt;
    }

    public String getuNm() {
        return uNm;
    }

    public void setuNm(String uNm) {
        this.uNm = uNm;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getShowRed() {
        return showRed;
    }


    public void setShowRed(int showRed) {
        this.showRed = showRed;
    }

    /**
     * cacheMode is a String while cacheSec is an int; they are set independently and nothing here
     * ties one to the other.
     */
    public String getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(String cacheMode) {
        this.cacheMode = cacheMode;
    }

    public int getCacheSec() {
        return cacheSec;
    }

    public void setCacheSec(int cacheSec) {
        this.cacheSec = cacheSec;
    }

    public List<String> getPromotionMaquees() {
        return promotionMaquees;
    }

    public void setPromotionMaquees(List<String> promotionMaquees) {
        this.promotionMaquees = promotionMaquees;
    }

    public String getPromotionGno() {
        return promotionGno;
    }

    public void setPromotionGno(String promotionGno) {
        this.promotionGno = promotionGno;
    }

    public String getPromotionMid() {
        return promotionMid;
    }

    public void setPromotionMid(String promotionMid) {
        this.promotionMid = promotionMid;
    }

    public String getProdTips1() {
        return prodTips1;
    }

    public void setProdTips1(String prodTips1) {
        this.prodTips1 = prodTips1;
    }

    public String getProdTips2() {
        return prodTips2;
    }

    public void setProdTips2(String prodTips2) {
        this.prodTips2 = prodTips2;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public List<String> getuNms() {
        return uNms;
    }

    public void setuNms(List<String> uNms) {
        this.uNms = uNms;
    }

    public List<ProdsModel> getProds() {
        return prods;
    }

    public void setProds(List<ProdsModel> prods) {
        this.prods = prods;
    }

    public TwVoteImgModel getVoteMsg() {
        return voteMsg;
    }

    public void setVoteMsg(TwVoteImgModel voteMsg) {
        this.voteMsg = voteMsg;
    }

    /**
     * Parses the text with the DataGson instance and returns the result unchecked; toJson below is
     * its counterpart.
     */
    public static TwContentResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TwContentResp.class);
    }

    /**
     * Serializes through the same getInstance() call as fromJson, so both directions share
     * whatever configuration that instance carries.
     */
    public static String toJson(TwContentResp msg) {
        return DataGson.getInstance().toJson(msg);
    }


}
