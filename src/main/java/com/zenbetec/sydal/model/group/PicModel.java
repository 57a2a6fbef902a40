/*
 * Holds the data of one group message (ids, a type code, text, images, voice and video details,
 * location and article fields) and converts it to and from JSON text through the shared DataGson
 * instance in fromJson and toJson. Every getter returns its field as stored, and every setter
 * replaces it with no checks, so nothing here validates ids, codes or numbers. Most values,
 * including timestamps, status codes and sizes, are kept as strings, which leaves parsing to
 * whoever reads them. Lists are held by reference, and the two static helpers are the only methods
 * that do more than read or write one field.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

public class PicModel extends EntityData {

    /**
     * Pinned so that Java serialization keeps matching this class when fields are added; changing
     * it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 188520002398252139L;

    private String gno; //群id
    private String tm; //滴滴用户id
    private String size; //滴滴输出参数信息
    private String dist; //送餐距离
    private String oid; //送餐id
    /**
     * Stored by reference: the getter hands out this same list and the setter keeps the caller's
     * list, so changes made through either show up in this model.
     */
    private List<String> imgs; //图片数组
    /**
     * A new instance starts with this false, and within this class only setShowAllText writes it.
     */
    private boolean isShowAllText;//是否展示全部文案

    /**
     * Held as double, about 15 significant digits, so a coordinate such as 12.3456789 keeps all
     * its digits; the card model TwContentExtModel stores the same pair as float.
     */
    private double lng;
    private double lat;
    private String adTips;
    private String adUrl;

    public boolean isAddKmVideo() {
        return addKmVideo;
    }

    public void setAddKmVideo(boolean addKmVideo) {
        this.addKmVideo = addKmVideo;
    }

    private boolean addKmVideo;

    public void setProdIds(String prodIds) {
        this.prodIds = prodIds;
    }

    private String prodIds;

    public String getProdIds() {
        return prodIds;
    }

    public String getLocateNm() {
        return locateNm;
    }

    public void setLocateNm(String locateNm) {
        this.locateNm = locateNm;
    }

    private String locateNm;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    private String amt;

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    private String pc;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String remark;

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

    public String getMyReward() {
        return myReward;
    }

    public void setMyReward(String myReward) {
        this.myReward = myReward;
    }

    private String myReward;

    /**
     * Kept as a string rather than a boolean, so readers compare text instead of testing true or
     * false.
     */
    private String isWakeup;
    /**
     * The type code is stored as text, so matching must use strings such as "2", not the int 2,
     * and an unknown code is held as given.
     */
    private String tp; //0代表红包1代表普通图片2普通文字3代表滴滴4未知5指令图片信息
    private String ext;
    private String str;
    /**
     * Because the millisecond value is text, it must be parsed before arithmetic; for example
     * Long.parseLong("1500") gives 1500 ms, which is 1.5 seconds.
     */
    private String ct; //创建时间戳  单位毫秒
    /**
     * Compared as text; the negative codes include the minus sign, so "-1" and "1" are different
     * values.
     */
    private String sta; //0 正常 -1 撤销 -2 封掉
    private String mid; //消息id
    /**
     * Primitive long, so an unset value reads as 0 and cannot be told apart from a real zero; the
     * same holds for lts and ults.
     */
    private long fvr;
    private String sid;
    private long lts;
    /**
     * Upload state as text; a new instance holds null here, which matches neither "0" nor "1".
     */
    private String st; //0发图中 1发图成功
    private long ults;
    /**
     * The size is text and must be parsed before comparing or summing, unlike sec below, which is
     * already an int counting whole seconds.
     */
    private String vc; //语音文件大小
    private int sec; //语音时间 秒
    private String video; //视频地址
    private String w;
    private String h;

    public String getIsWakeup() {
        return isWakeup;
    }

    public String getTp() {
        return tp;
    }

    public String getExt() {
        return ext;
    }

    public void setIsWakeup(String isWakeup) {
        this.isWakeup = isWakeup;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setExt(String ext) {
        this.ext = ext;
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

    /**
     * @return the tgs
     */
    public String getTgs() {
        return tgs;
    }

    /**
     * @param tgs the tgs to set
     */
    public void setTgs(String tgs) {
        this.tgs = tgs;
    }

    private String tgs; //标签列表信息

    /**
     * @return the tm
     */
    public String getTm() {
        return tm;
    }

    /**
     * @param tm the tm to set
     */
    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    private String des;

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    private String con;

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    /**
     * A separate list from imgs; both are kept by reference, and nothing in this class keeps their
     * lengths in step.
     */
    private List<String> paths; //本地图片缓存

    public boolean isShowAllText() {
        return isShowAllText;
    }

    public void setShowAllText(boolean showAllText) {
        isShowAllText = showAllText;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public long getFvr() {
        return fvr;
    }

    public void setFvr(long fvr) {
        this.fvr = fvr;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public long getLts() {
        return lts;
    }

    public void setLts(long lts) {
        this.lts = lts;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public long getUlts() {
        return ults;
    }

    public void setUlts(long ults) {
        this.ults = ults;
    }

    public String getVc() {
        return vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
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

    public String getOffPrice() {
        return offPrice;
    }

    public void setOffPrice(String offPrice) {
        this.offPrice = offPrice;
    }

    /**
     * The discount amount is stored as text, so arithmetic on it needs parsing first, e.g. "2.50"
     * becomes 2.5.
     */
    private String offPrice;//口令优惠红包优惠抵扣金额

    public List<String> getMaquees() {
        return maquees;
    }

    public void setMaquees(List<String> maquees) {
        this.maquees = maquees;
    }

    private List<String> maquees;

    public String getFileNm() {
        return fileNm;
    }

    public void setFileNm(String fileNm) {
        this.fileNm = fileNm;
    }

    private String fileNm; //助手文件名称

    public String getLiveGno() {
        return liveGno;
    }

    public void setLiveGno(String liveGno) {
        this.liveGno = liveGno;
    }

    private String liveGno;

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    private String isLive;

    public String getTuwenType() {
        return tuwenType;
    }

    public String getTuwenCreateDate() {
        return tuwenCreateDate;
    }

    public void setTuwenCreateDate(String tuwenCreateDate) {
        this.tuwenCreateDate = tuwenCreateDate;
    }

    public String getTuwenTitle() {
        return tuwenTitle;
    }

    public void setTuwenTitle(String tuwenTitle) {
        this.tuwenTitle = tuwenTitle;
    }

    public String getTuwenDesc() {
        return tuwenDesc;
    }

    public void setTuwenDesc(String tuwenDesc) {
        this.tuwenDesc = tuwenDesc;
    }

    public void setTuwenType(String tuwenType) {
        this.tuwenType = tuwenType;
    }

    private String tuwenType;//空则为个人文章，不为空在个人主页需要展示
    /**
     * The creation date is kept as text in whatever format the JSON supplies; nothing here parses
     * or checks it.
     */
    private String tuwenCreateDate;
    private String tuwenTitle; //文章标题==文字内容
    private String tuwenDesc;

    /**
     * Builds a new instance from JSON text using the shared DataGson instance, so mapping rules
     * and error handling are whatever that instance defines.
     */
    public static PicModel fromJson(final String json) {
        return DataGson.getInstance().fromJson(json, PicModel.class);
    }

    /**
     * Static rather than an instance method, so it takes the model to write; it is the counterpart
     * of fromJson and goes through the same shared instance, which keeps both directions
     * consistent.
     */
    public static String toJson(final PicModel model) {
        return DataGson.getInstance().toJson(model);
    }
}
