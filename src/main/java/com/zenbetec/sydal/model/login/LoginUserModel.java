/*
 * Holds a user record of many text fields, flags and URLs, mapped by xUtils annotations onto the
 * LoginUserModel table and moved to and from JSON through the shared DataGson instance. fromJson
 * builds a fresh instance from a string and toJson writes one back out, both through that same
 * instance. Nearly all values are Strings, flags included; bg and maxVideoSec are the only int
 * fields. Each field is read and written through its own getter and setter, and getUoid gives a
 * second name for openId.
 */
package com.zenbetec.sydal.model.login;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "LoginUserModel")
public class LoginUserModel extends EntityData {

    /**
     * Fixed version id used by Java serialization; changing it means instances serialized under
     * the old value no longer deserialize.
     */
    private static final long serialVersionUID = -8967814689537240777L;
    /**
     * 是否个人之间隐私
     */
    public static final String U_SPE = "anony";
    @Column(name = "mp")
    private String mp;
    /**
     * openId is read by both getOpenId and getUoid, so it is the one field with two getters.
     */
    @Column(name = "openId")
    private String openId;
    @Column(name = "intr")
    private String intr;
    @Column(name = "img")
    private String img;
    @Column(name = "nm")
    private String nm;
    @Column(name = "mob")
    private String mob;
    /**
     * intrVideo, intrVideoPic and intrStatus are separate text columns; the class never updates
     * one when another changes.
     */
    @Column(name = "intrVideo")
    private String intrVideo;
    @Column(name = "intrVideoPic")
    private String intrVideoPic;
    @Column(name = "intrStatus")
    private String intrStatus;
    /**
     * The open* fields sit beside cqNo, carNo and isDangYuan further down by name only; no code
     * here links an open* value to its partner.
     */
    @Column(name = "openDocSt")
    private String openDocSt;
    @Column(name = "openCqNo")
    private String openCqNo;
    @Column(name = "openCarNo")
    private String openCarNo;
    @Column(name = "openDangYuan")
    private String openDangYuan;
    /**
     * Flags such as isSilent and isAgreeTc are text, so an unset flag is null rather than false,
     * and callers need a null-safe comparison.
     */
    @Column(name = "isSilent")
    private String isSilent;
    @Column(name = "isAgreeTc")
    private String isAgreeTc;
    @Column(name = "sx")
    private String sx;
    /**
     * wurl, hurl and ourl are plain text columns; nothing here checks their format.
     */
    @Column(name = "wurl")
    private String wurl;
    @Column(name = "hurl")
    private String hurl;
    /**
     * bg is an int here while GpInformModel keeps bg as a String, so JSON fed to fromJson must
     * give this key a numeric value.
     */
    @Column(name = "bg")
    private int bg;
    @Column(name = "userType")
    private String userType;
    @Column(name = "cqNo")
    private String cqNo;
    @Column(name = "carNo")
    private String carNo;
    @Column(name = "dob")
    private String dob;
    @Column(name = "isTuanZhang")
    private String isTuanZhang;
    @Column(name = "isDangYuan")
    private String isDangYuan;
    @Column(name = "isLikeTG")
    private String isLikeTG;
    @Column(name = "ourl")
    private String ourl;
    @Column(name = "promotionProdUrl")
    private String promotionProdUrl;
    /**
     * Lacks the private modifier its neighbours have, so code in the same package can reach it
     * without getProdurl.
     */
    @Column(name = "produrl")
    String produrl;
    @Column(name = "em")
    private String em;
    @Column(name = "tips")
    private String tips;
    @Column(name = "isSales")
    private String isSales;
    @Column(name = "prodShenheUrl")
    private String prodShenheUrl;
    @Column(name = "sheheUrl")
    private String sheheUrl;
    @Column(name = "hhrH5Url")
    private String hhrH5Url;
    @Column(name = "isNextIpt")
    private String isNextIpt;
    /**
     * maxVideoSec is an int that holds 0 until set; no range is enforced on it.
     */
    @Column(name = "maxVideoSec")
    private int maxVideoSec;
    @Column(name = "smartHomeUrl")
    private String smartHomeUrl;
    @Column(name = "bsHelpUrl")
    private String bsHelpUrl;
    @Column(name = "bkImg")
    private String bkImg;
    /**
     * 买方商的coinId
     */
    @Column(name = "shangJiaKmGno")
    private String shangJiaKmGno;
    /**
     * 买方商的tips
     */
    @Column(name = "shangJiaTip")
    private String shangJiaTip;
    /**
     * 是否是买方商家
     */
    @Column(name = "isShangJia")
    private String isShangJia;
    /**
     * isQuanShangJia is a separate column from isShangJia; setting one leaves the other as it was.
     */
    @Column(name = "isQuanShangJia")
    private String isQuanShangJia;
    @Column(name = "mulUrl")
    private String mulUrl;
    /**
     * appmwUrl 地址
     */
    @Column(name = "mwUrl")
    private String mwUrl;
    /**
     * tmUrl 地址
     */
    @Column(name = "tmUrl")
    private String tmUrl;
    @Column(name = "infoOpenStatus")
    private String infoOpenStatus;//信息公开开关状态
    /**
     * 我的订单
     */
    @Column(name = "myOrderUrl")
    private String myOrderUrl;

    /**
     * 卖家中心
     */
    @Column(name = "sellerOrderUrl")
    private String sellerOrderUrl;
    /**
     * 推官状态 -1：不是推官，默认状态； 0：待启动状
     * 态；1：启动状态，可以显示推官子菜单;未登录，默认显示无推官状态
     */
    @Column(name = "tuiguanSt")
    private String tuiguanSt;


    public String getMwUrl() {
        return mwUrl;
    }

    public void setMwUrl(String mwUrl) {
        this.mwUrl = mwUrl;
    }

    public String getTmUrl() {
        return tmUrl;
    }

    public void setTmUrl(String tmUrl) {
        this.tmUrl = tmUrl;
    }

    /**
     * Returns the stored text as is; the class defines no set of allowed userType values.
     */
    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIsNextIpt() {
        return isNextIpt;
    }

    public void setIsNextIpt(String isNextIpt) {
        this.isNextIpt = isNextIpt;
    }

    /**
     * Returns the raw text state described above; before any value is set it is null, so callers
     * compare against "-1", "0" and "1" themselves.
     */
    public String getTuiguanSt() {
        return tuiguanSt;
    }

    public void setTuiguanSt(String tuiguanSt) {
        this.tuiguanSt = tuiguanSt;
    }

    public String getHhrH5Url() {
        return hhrH5Url;
    }

    public void setHhrH5Url(String hhrH5Url) {
        this.hhrH5Url = hhrH5Url;
    }

    public String getProdShenheUrl() {
        return prodShenheUrl;
    }

    public void setProdShenheUrl(String prodShenheUrl) {
        this.prodShenheUrl = prodShenheUrl;
    }

    public String getIsLikeTG() {
        return isLikeTG;
    }

    public void setIsLikeTG(String isLikeTG) {
        this.isLikeTG = isLikeTG;
    }

    public String getIsTuanZhang() {
        return isTuanZhang;
    }

    public void setIsTuanZhang(String isTuanZhang) {
        this.isTuanZhang = isTuanZhang;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getIsDangYuan() {
        return isDangYuan;
    }

    public void setIsDangYuan(String isDangYuan) {
        this.isDangYuan = isDangYuan;
    }

    public String getCqNo() {
        return cqNo;
    }

    public void setCqNo(String cqNo) {
        this.cqNo = cqNo;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getShangJiaKmGno() {
        return shangJiaKmGno;
    }

    public void setShangJiaKmGno(String shangJiaKmGno) {
        this.shangJiaKmGno = shangJiaKmGno;
    }

    public String getShangJiaTip() {
        return shangJiaTip;
    }

    public void setShangJiaTip(String shangJiaTip) {
        this.shangJiaTip = shangJiaTip;
    }

    public String getIsShangJia() {
        return isShangJia;
    }

    /**
     * Stores the given text as is, null included; no value is checked against a fixed set.
     */
    public void setIsShangJia(String isShangJia) {
        this.isShangJia = isShangJia;
    }

    /**
     * Gives 0 when no value was set or parsed.
     */
    public int getMaxVideoSec() {
        return maxVideoSec;
    }

    /**
     * Stores any int unchanged, zero and negatives included, with no clamping.
     */
    public void setMaxVideoSec(int maxVideoSec) {
        this.maxVideoSec = maxVideoSec;
    }

    public String getBsHelpUrl() {
        return bsHelpUrl;
    }

    public void setBsHelpUrl(String bsHelpUrl) {
        this.bsHelpUrl = bsHelpUrl;
    }

    public String getBkImg() {
        return bkImg;
    }

    public void setBkImg(String bkImg) {
        this.bkImg = bkImg;
    }

    public String getInfoOpenStatus() {
        return infoOpenStatus;
    }

    /**
     * Stores the raw switch state as text; the class keeps no list of valid states.
     */
    public void setInfoOpenStatus(String infoOpenStatus) {
        this.infoOpenStatus = infoOpenStatus;
    }

    public String getIntr() {
        return intr;
    }

    public void setIntr(String intr) {
        this.intr = intr;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Same value as getOpenId; there is no uoid field or setter, so only setOpenId changes what
     * this returns.
     */
    public String getUoid() {
        return openId;
    }

    /**
     * Changes the value returned by both getOpenId and getUoid.
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getOpenDocSt() {
        return openDocSt;
    }

    public void setOpenDocSt(String openDocSt) {
        this.openDocSt = openDocSt;
    }

    public String getIsAgreeTc() {
        return isAgreeTc;
    }

    public void setIsAgreeTc(String isAgreeTc) {
        this.isAgreeTc = isAgreeTc;
    }

    public String getWurl() {
        return wurl;
    }

    public void setWurl(String wurl) {
        this.wurl = wurl;
    }

    public String getHurl() {
        return hurl;
    }

    public void setHurl(String hurl) {
        this.hurl = hurl;
    }

    /**
     * Returns 0 when bg was never set, the int default.
     */
    public int getBg() {
        return bg;
    }

    /**
     * No range check; any int is stored as given.
     */
    public void setBg(int bg) {
        this.bg = bg;
    }

    public String getSx() {
        return sx;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public String getOurl() {
        return ourl;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }

    /**
     * Reads the package-private produrl field, which same-package code can also read directly.
     */
    public String getProdurl() {
        return produrl;
    }

    public void setProdurl(String produrl) {
        this.produrl = produrl;
    }

    /**
     * Returns null, not "false" or "0", when the flag was never set.
     */
    public String getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(String isSilent) {
        this.isSilent = isSilent;
    }

    public String getEm() {
        return em;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }


    public String getPromotionProdUrl() {
        return promotionProdUrl;
    }

    public void setPromotionProdUrl(String promotionProdUrl) {
        this.promotionProdUrl = promotionProdUrl;
    }

    public String getMyOrderUrl() {
        return myOrderUrl;
    }

    public void setMyOrderUrl(String myOrderUrl) {
        this.myOrderUrl = myOrderUrl;
    }

    public String getSellerOrderUrl() {
        return sellerOrderUrl;
    }

    public void setSellerOrderUrl(String sellerOrderUrl) {
        this.sellerOrderUrl = sellerOrderUrl;
    }

    public String getSheheUrl() {
        return sheheUrl;
    }

    public void setSheheUrl(String sheheUrl) {
        this.sheheUrl = sheheUrl;
    }

    public String getSmartHomeUrl() {
        return smartHomeUrl;
    }

    public void setSmartHomeUrl(String smartHomeUrl) {
        this.smartHomeUrl = smartHomeUrl;
    }

    public String getIsSales() {
        return isSales;
    }

    public void setIsSales(String isSales) {
        this.isSales = isSales;
    }

    public String getMulUrl() {
        return mulUrl;
    }

    public void setMulUrl(String mulUrl) {
        this.mulUrl = mulUrl;
    }

    public String getIntrVideo() {
        return intrVideo;
    }

    public void setIntrVideo(String intrVideo) {
        this.intrVideo = intrVideo;
    }

    public String getIntrVideoPic() {
        return intrVideoPic;
    }

    public void setIntrVideoPic(String intrVideoPic) {
        this.intrVideoPic = intrVideoPic;
    }

    public String getIntrStatus() {
        return intrStatus;
    }

    public void setIntrStatus(String intrStatus) {
        this.intrStatus = intrStatus;
    }

    public String getIsQuanShangJia() {
        return isQuanShangJia;
    }

    public void setIsQuanShangJia(String isQuanShangJia) {
        this.isQuanShangJia = isQuanShangJia;
    }

    public String getOpenCqNo() {
        return openCqNo;
    }

    public void setOpenCqNo(String openCqNo) {
        this.openCqNo = openCqNo;
    }

    public String getOpenCarNo() {
        return openCarNo;
    }

    public void setOpenCarNo(String openCarNo) {
        this.openCarNo = openCarNo;
    }

    public String getOpenDangYuan() {
        return openDangYuan;
    }

    public void setOpenDangYuan(String openDangYuan) {
        this.openDangYuan = openDangYuan;
    }

    /**
     * Static factory, so callers get a new LoginUserModel from a string without first creating
     * one; the instance is not saved to the table here.
     */
    public static LoginUserModel fromJson(String data) {
        return DataGson.getInstance().fromJson(data, LoginUserModel.class);
    }

    /**
     * 当前bean直接转换成字符串
     */
    public static String toJson(LoginUserModel model) {
        // Takes the model as an argument rather than using this, and uses the same DataGson
        // instance as fromJson, so both directions share one configuration.
        return DataGson.getInstance().toJson(model);
    }
}
