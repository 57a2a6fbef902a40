/*
 * Holds the extra data of a shared card: cover images, a type code, publisher details, title and
 * links, click settings, location, a nested UrlExtModel, and red packet fields such as amounts,
 * open state, signing values and validity. Every accessor reads or replaces one field with no
 * checks, and fromJson builds an instance from JSON through the shared DataGson instance; there is
 * no toJson here. Most codes and flags are strings, while the amounts and coordinates are floats.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class TwContentExtModel extends EntityData{
    private String pic; //图片地址

    public String getIsOpened() {
        return isOpened;
    }

    public void setIsOpened(String isOpened) {
        this.isOpened = isOpened;
    }

    public String getMyReward() {
        return myReward;
    }

    public void setMyReward(String myReward) {
        this.myReward = myReward;
    }

    /**
     * The open state is kept as text, not a boolean, so callers compare strings.
     */
    private String isOpened;
    private String myReward;
    private String adTips;
    private String adUrl;
    /**
     * totalAmt and openAmt are floats, which hold about seven significant digits and no exact
     * decimal fractions, so 0.1 is stored only approximately, and summing many amounts can drift.
     */
    private float totalAmt;

    public float getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(float totalAmt) {
        this.totalAmt = totalAmt;
    }

    public float getOpenAmt() {
        return openAmt;
    }

    public void setOpenAmt(float openAmt) {
        this.openAmt = openAmt;
    }

    private float openAmt;

    public String getIsShowRed() {
        return isShowRed;
    }

    public void setIsShowRed(String isShowRed) {
        this.isShowRed = isShowRed;
    }

    /**
     * A flag kept as text; a new instance holds null here.
     */
    private String isShowRed;

    public String getAdTips() {
        return adTips;
    }

    public void setAdTips(String adTips) {
        this.adTips = adTips;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    private String tips;
    private String remark;
    private String rpId;
    private String relId; //红包唯一标示
    private String nt;
    private String sign;//验签
    /**
     * A boxed Long that may be null; unboxing it into a long then throws NullPointerException.
     */
    private Long sts;//固定时效
    private String pmid;

    public String getAreaTips() {
        return areaTips;
    }

    public void setAreaTips(String areaTips) {
        this.areaTips = areaTips;
    }

    private String areaTips;

    private String img; //分享卡封面
    private String img2; //分享卡封面
    /**
     * Codes are matched as text with equals, so "1" and "13" are distinct values, and the number
     * 13 will not match either.
     */
    private String tp; //1商品 2拼电音 3拼电音歌曲 4社区 5影视 6广播剧 7音频 8专辑 9专辑歌曲 13口令 15口令全名 16公告推送 17大哥送
    private String lm; //发布者姓名
    private String ls; //发布者头像地址
    private String title; //分享卡标题
    private String pub; //发布者的uid
    private String url;
    private String reportUrl;

    public String getPcStr() {
        return pcStr;
    }

    public void setPcStr(String pcStr) {
        this.pcStr = pcStr;
    }

    private String pcStr; //kaplay地址

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getLocateNm() {
        return locateNm;
    }

    public void setLocateNm(String locateNm) {
        this.locateNm = locateNm;
    }

    /**
     * Coordinates are floats with about seven significant digits, so 12.3456789 is kept only to
     * about 12.345679; PicModel keeps its pair as double.
     */
    private float lng;
    private float lat;
    private String locateNm;

    /**
     * A nested model held by reference; the getter returns the same object, so edits made through
     * it change this card.
     */
    private UrlExtModel urlExt;

    public UrlExtModel getUrlExt() {
        return urlExt;
    }

    public void setUrlExt(UrlExtModel urlExt) {
        this.urlExt = urlExt;
    }

    /**
     * The click mode is text; a new instance holds null, which matches neither "1" nor "2".
     */
    private String clickTp; //pc单点击还是双点击 1单 2双
    private String clickVal; //url地址

    public String getClickTp() {
        return clickTp;
    }

    public void setClickTp(String clickTp) {
        this.clickTp = clickTp;
    }

    public String getClickVal() {
        return clickVal;
    }

    public void setClickVal(String clickVal) {
        this.clickVal = clickVal;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }



    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getLm() {
        return lm;
    }

    public void setLm(String lm) {
        this.lm = lm;
    }

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPub() {
        return pub;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNt() {
        return nt;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Long getSts() {
        return sts;
    }

    public void setSts(Long sts) {
        this.sts = sts;
    }

    public String getPmid() {
        return pmid;
    }

    public void setPmid(String pmid) {
        this.pmid = pmid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    /**
     * @return the gno
     */
    public String getGno() {
        return gno;
    }

    /**
     * @param gno the gno to set
     */
    public void setGno(String gno) {
        this.gno = gno;
    }

    private String gno; //群id

    /**
     * @return the pic
     */
    public String getPic() {
        return pic;
    }

    /**
     * @param pic the pic to set
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /**
     * Only a reader is provided; this class has no helper for writing itself as JSON, and parsing
     * rules come from the shared DataGson instance.
     */
    public static TwContentExtModel fromJson(final String json) {
        return DataGson.getInstance().fromJson(json, TwContentExtModel.class);
    }
}
