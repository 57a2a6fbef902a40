/*
 * Holds a group's settings as one flat record: flags kept as string codes, URLs and tip texts,
 * second counts for timed notices, and lists of ids, admins, categories and messages. An instance
 * is normally built by fromJson, which hands the whole JSON text to the shared converter from
 * DataGson.getInstance(). After that, fields are read and written through their getters and
 * setters, and no method reads one field to set another. The codes are kept as received and are
 * never parsed or checked here, so callers compare them as strings. fromGpPhone is a separate
 * static helper that parses a phone map without touching any instance.
 */
package com.zenbetec.sydal.model.group;

import com.google.gson.reflect.TypeToken;
import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;
import java.util.Map;

/**
 * No field has an initializer, so a newly constructed instance holds null for every object field,
 * 0 for every number and false for showFunTemp until a setter or the converter behind fromJson
 * fills it.
 */
public class ForbiddenModel extends EntityData implements
        Comparable<ForbiddenModel> {

	/**
	 * Pins the serialization version id at 1. It matters only if EntityData makes this class
	 * Serializable; then keeping the number lets instances saved before a field change still be
	 * read, while changing it makes Java serialization reject them with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Like the other flag fields, this holds the code as a String, so a check reads e.g.
	 * "1".equals(getAddUserStatus()), which returns false instead of throwing when the value is
	 * null.
	 */
	private String addUserStatus;// 是否允许成员加群 1:允许2:拒绝
    private String cUrl;
    private String changeSelected;// 是否允许切换选中内容:1:允许 0:不允许

    private String isCheckDL;

    /**
     * Uses the is prefix because showFunTemp is the only primitive boolean field; it reads false
     * until setShowFunTemp(true) runs or the converter fills it.
     */
    public boolean isShowFunTemp() {
        return showFunTemp;
    }

    public void setShowFunTemp(boolean showFunTemp) {
        this.showFunTemp = showFunTemp;
    }

    private String isFromChatNoti; //chat点击group通知后首次进群
    private String isRed; // 群是否开启打赏
    private String isSendSubsidiaryMsg;
    private String isShake; // 群是否关闭震动
    private String isShowMap; // 是否开启查看地图信息
    private String isShowMoreTemplate;
    private String isShowPhone; // 是否显示电话图标
    private String isShowProd; // 是否开启查看商品信息
    private String isShowProdAd; // 是否有群公告
    private String isShowRed; // 是否显示打赏排行版
    private String isValid; // 群是否有效
    private String isVote;
    private String isYinLiu;
    private String newInpStatus; // 是否展示新输入框
    private String oid;
    private String refreshMsg;// 刷新消息
    private String rnkPcs; // 排行榜分页
    private String searchUsrUrl;
    private String shoppingUrl;
    private String tips; // 群公告
    private String trips; // 商品标题
    private String viewRelUsrUrl;
    private String checkUserHead;
    private String yinLiuTips;
    private String showVideoCallBtn;
    private String isSales;  //群介绍   0不开启  1纯文本  2纯链接
    private String isSalesAddSj;//纯链接群在群内添加商机 0不开启  1开启 
    private String referralPatientOid;//转诊患者顶概念ID
    private String fav;
    private String touchQuote; // 长按是否引用回复 1不允许 2允许
    private String hasVideoCall;
    private String rnk; // 群排行榜
    private boolean showFunTemp;

    /**
     * Each map is one entry with string keys and string values; the class never looks inside, so
     * which keys appear is decided entirely by the JSON or the caller.
     */
    private List<Map<String,String>> funcExt;  //功能插件

    /**
     * Like the other int and long fields here, this reads 0 when never set, so a stored 0 can't be
     * told apart from a value that was never supplied.
     */
    private long maxRedCnt;

    private String openUserInfo;

    private long defaultRedDistance;  //红包最大距离

    /**
     * Kept apart from prodCata; the two category lists are set and read independently and no code
     * here links them.
     */
    private List<String> prodMapCata;

    private List<MsgModel> sysMsgs;   //默认展示消息
    /**
     * Kept apart from admins, which holds ContactModel entries; nothing in this class keeps the
     * two lists in step, so one may name an admin the other lacks.
     */
    private List<String> adminIds; // 管理员id
    private String creatorOnly; // 是否只有群主可以拉人 1允许 2不允许
    private String igsStr;  // 群标签字符串
    private List<String> prodCata; // 商品分类
    /**
     * voteSec is an int while voteInterval and voteMsgSec below are longs, so moving a long value
     * into it needs a cast that wraps silently past 2,147,483,647, e.g. 3,000,000,000 becomes
     * -1,294,967,296.
     */
    private int voteSec;  // 是否投票
    private int banLevel;

    /**
     * Start and hide seconds are separate ints with no check between them; nothing here requires a
     * start below the hide time, so a start of 10 with a hide of 5 is stored exactly as given.
     */
    private int gpbAdSec; //欢迎语隐藏时间(秒)
    private int gpbAdStartSec; //欢迎语开始时间(秒)

    private int prodAdSec; //群公告隐藏时间(秒)
    private int prodAdStartSec; //群公告开始时间(秒)
    private long voteInterval;  // 是否投票时间间隔
    private long voteMsgSec;  // 是否投票消息发送时间
    private List<String> banUserIds; // 禁言用户
    private String voteTips;  // 文章投票tips

    private String defaultShareImg;
    private String tanmuTips;
    /**
     * The type codes are strings, so a list like ["1", "4"] is matched by text; nothing here
     * checks which codes appear or removes duplicates.
     */
    private List<String> payMsgTps;  //付费类型 1普通语音、2延迟语音、3视频、4图片
    /**
     * Values are typed Object, so whatever fills this field can leave numbers, booleans and nested
     * objects in parsed form; fromGpPhone returns a separate map with only string values and never
     * writes here.
     */
    private Map<String, Object> groupPhone;
    private List<ContactModel> admins;

    public String getIsSendSubsidiaryMsg() {
        return isSendSubsidiaryMsg;
    }

    public void setIsSendSubsidiaryMsg(String isSendSubsidiaryMsg) {
        this.isSendSubsidiaryMsg = isSendSubsidiaryMsg;
    }

    public String getReferralPatientOid() {
        return referralPatientOid;
    }

    public void setReferralPatientOid(String referralPatientOid) {
        this.referralPatientOid = referralPatientOid;
    }



    public String getHasVideoCall() {
        return hasVideoCall;
    }

    public void setHasVideoCall(String hasVideoCall) {
        this.hasVideoCall = hasVideoCall;
    }

    public String getShowVideoCallBtn() {
        return showVideoCallBtn;
    }

    public void setShowVideoCallBtn(String showVideoCallBtn) {
        this.showVideoCallBtn = showVideoCallBtn;
    }

    public String getIsShowPhone() {
        return isShowPhone;
    }

    public void setIsShowPhone(String isShowPhone) {
        this.isShowPhone = isShowPhone;
    }
    
    public Map<String, Object> getGroupPhone() {
        return groupPhone;
    }

    public void setGroupPhone(Map<String, Object> groupPhone) {
        this.groupPhone = groupPhone;
    }

    public String getCheckUserHead() {
        return checkUserHead;
    }

    public void setCheckUserHead(String checkUserHead) {
        this.checkUserHead = checkUserHead;
    }

    public String getTouchQuote() {
        return touchQuote;
    }

    public void setTouchQuote(String touchQuote) {
        this.touchQuote = touchQuote;
    }

    public String getNewInpStatus() {
        return newInpStatus;
    }

    public void setNewInpStatus(String newInpStatus) {
        this.newInpStatus = newInpStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * model. Every list and map getter in the class works this way, each setter keeps the caller's
     * object rather than copying it, and any of them can return null if never set.
     */
    public List<MsgModel> getSysMsgs() {
        return sysMsgs;
    }

    public void setSysMsgs(List<MsgModel> sysMsgs) {
        this.sysMsgs = sysMsgs;
    }

    public String getOpenUserInfo() {
        return openUserInfo;
    }

    public void setOpenUserInfo(String openUserInfo) {
        this.openUserInfo = openUserInfo;
    }

    public long getMaxRedCnt() {
        return maxRedCnt;
    }

    public void setMaxRedCnt(long maxRedCnt) {
        this.maxRedCnt = maxRedCnt;
    }

    public void setDefaultRedDistance(long defaultRedDistance) {
        this.defaultRedDistance = defaultRedDistance;
    }

    public long getDefaultRedDistance() {
        return defaultRedDistance;
    }

    public List<String> getPayMsgTps() {
        return payMsgTps;
    }

    public void setPayMsgTps(List<String> payMsgTps) {
        this.payMsgTps = payMsgTps;
    }

    public String getIsValid() {
        return isValid;
    }

    public String getDefaultShareImg() {
        return defaultShareImg;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public void setDefaultShareImg(String defaultShareImg) {
        this.defaultShareImg = defaultShareImg;
    }

    public String getIgsStr() {
        return igsStr;
    }

    public void setIgsStr(String igsStr) {
    }

    public String getRnk() {
        return rnk;
    }

    public String getRnkPcs() {
        return rnkPcs;
    }

    public void setRnk(String rnk) {
        this.rnk = rnk;
    }

    public void setRnkPcs(String rnkPcs) {
        this.rnkPcs = rnkPcs;
    }

    public int getGpbAdSec() {
        return gpbAdSec;
    }

    public int getGpbAdStartSec() {
        return gpbAdStartSec;
    }

    public void setGpbAdSec(int gpbAdSec) {
        this.gpbAdSec = gpbAdSec;
    }

    public void setGpbAdStartSec(int gpbAdStartSec) {
        this.gpbAdStartSec = gpbAdStartSec;
    }

    public List<Map<String, String>> getFuncExt() {
        return funcExt;
    }

    public void setFuncExt(List<Map<String, String>> funcExt) {
        this.funcExt = funcExt;
    }

    public String getShoppingUrl() {
        return shoppingUrl;
    }

    public void setShoppingUrl(String shoppingUrl) {
        this.shoppingUrl = shoppingUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<String> getProdCata() {
        return prodCata;
    }

    public void setProdCata(List<String> prodCata) {
        this.prodCata = prodCata;
    }

    public List<String> getProdMapCata() {
        return prodMapCata;
    }

    public void setProdMapCata(List<String> prodMapCata) {
        this.prodMapCata = prodMapCata;
    }

    public String getIsShowMap() {
        return isShowMap;
    }

    public void setIsShowMap(String isShowMap) {
        this.isShowMap = isShowMap;
    }

    public String getIsShowProdAd() {
        return isShowProdAd;
    }

    public void setIsShowProdAd(String isShowProdAd) {
        this.isShowProdAd = isShowProdAd;
    }

    public String getIsShowRed() {
        return isShowRed;
    }

    public void setIsShowRed(String isShowRed) {
        this.isShowRed = isShowRed;
    }

    public int getProdAdStartSec() {
        return prodAdStartSec;
    }

    public void setProdAdStartSec(int prodAdStartSec) {
        this.prodAdStartSec = prodAdStartSec;
    }

    public int getProdAdSec() {
        return prodAdSec;
    }

    public void setProdAdSec(int prodAdSec) {
        this.prodAdSec = prodAdSec;
    }

    public String getIsShowProd() {
        return isShowProd;
    }

    public void setIsShowProd(String isShowProd) {
        this.isShowProd = isShowProd;
    }

    public String getProdUrl() {
        return prodUrl;
    }

    public void setProdUrl(String prodUrl) {
        this.prodUrl = prodUrl;
    }

    /**
     * Declared among the accessors; a field's position in the class doesn't matter to Java, so
     * getProdUrl above already reads it, just as the accessors before adminMsgsTitle and
     * adminMsgsIcon read those.
     */
    private String prodUrl; // 商品信息URL

    public String getIsRed() {
        return isRed;
    }

    public void setIsRed(String isRed) {
        this.isRed = isRed;
    }

    public String getTrips() {
        return trips;
    }

    public void setTrips(String trips) {
        this.trips = trips;
    }

    public List<String> getBanUserIds() {
        return banUserIds;
    }

    public void setBanUserIds(List<String> banUserIds) {
        this.banUserIds = banUserIds;
    }

    public int getBanLevel() {
        return banLevel;
    }

    public void setBanLevel(int banLevel) {
        this.banLevel = banLevel;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getCreatorOnly() {
        return creatorOnly;
    }

    public List<String> getAdminIds() {
        return adminIds;
    }

    public void setAdminIds(List<String> adminIds) {
        this.adminIds = adminIds;
    }

    public void setCreatorOnly(String creatorOnly) {
        this.creatorOnly = creatorOnly;
    }

    public String getIsVote() {
        return isVote;
    }

    public void setIsVote(String isVote) {
        this.isVote = isVote;
    }

    public int getVoteSec() {
        return voteSec;
    }

    public void setVoteSec(int voteSec) {
        this.voteSec = voteSec;
    }

    public String getVoteTips() {
        return voteTips;
    }

    public void setVoteTips(String voteTips) {
        this.voteTips = voteTips;
    }

    public long getVoteMsgSec() {
        return voteMsgSec;
    }

    public void setVoteMsgSec(long voteMsgSec) {
        this.voteMsgSec = voteMsgSec;
    }

    public long getVoteInterval() {
        return voteInterval;
    }

    public void setVoteInterval(long voteInterval) {
        this.voteInterval = voteInterval;
    }

    public String getAddUserStatus() {
        return addUserStatus;
    }

    public void setAddUserStatus(String addUserStatus) {
        this.addUserStatus = addUserStatus;
    }

    public String getcUrl() {
        return cUrl;
    }

    public void setcUrl(String cUrl) {
        this.cUrl = cUrl;
    }

    public String getIsShake() {
        return isShake;
    }

    public void setIsShake(String isShake) {
        this.isShake = isShake;
    }

    public String getChangeSelected() {
        return changeSelected;
    }

    public void setChangeSelected(String changeSelected) {
        this.changeSelected = changeSelected;
    }

    public String getIsYinLiu() {
        return isYinLiu;
    }

    public String getYinLiuTips() {
        return yinLiuTips;
    }

    public void setIsYinLiu(String isYinLiu) {
        this.isYinLiu = isYinLiu;
    }

    public void setYinLiuTips(String yinLiuTips) {
        this.yinLiuTips = yinLiuTips;
    }

    public String getTanmuTips() {
        return tanmuTips;
    }

    public void setTanmuTips(String tanmuTips) {
        this.tanmuTips = tanmuTips;
    }

    public String getRefreshMsg() {
        return refreshMsg;
    }

    public void setRefreshMsg(String refreshMsg) {
        this.refreshMsg = refreshMsg;
    }

    public String getViewRelUsrUrl() {
        return viewRelUsrUrl;
    }

    public void setViewRelUsrUrl(String viewRelUsrUrl) {
        this.viewRelUsrUrl = viewRelUsrUrl;
    }

    public String getSearchUsrUrl() {
        return searchUsrUrl;
    }

    public void setSearchUsrUrl(String searchUsrUrl) {
        this.searchUsrUrl = searchUsrUrl;
    }

    public String getIsFromChatNoti() {
        return isFromChatNoti;
    }

    public void setIsFromChatNoti(String isFromChatNoti) {
        this.isFromChatNoti = isFromChatNoti;
    }

    public String getAdminMsgsTitle() {
        return adminMsgsTitle;
    }

    public void setAdminMsgsTitle(String adminMsgsTitle) {
        this.adminMsgsTitle = adminMsgsTitle;
    }

    public String getAdminMsgsIcon() {
        return adminMsgsIcon;
    }

    public void setAdminMsgsIcon(String adminMsgsIcon) {
        this.adminMsgsIcon = adminMsgsIcon;
    }

    public String getIsShowMoreTemplate() {
        return isShowMoreTemplate;
    }

    public void setIsShowMoreTemplate(String isShowMoreTemplate) {
        this.isShowMoreTemplate = isShowMoreTemplate;
    }

    public String getIsCheckDL() {
        return isCheckDL;
    }

    public void setIsCheckDL(String isCheckDL) {
        this.isCheckDL = isCheckDL;
    }

    private String adminMsgsTitle;  //只看管理员title
    private String adminMsgsIcon; //只看管理员icon

    public List<ContactModel> getAdmins() {
        return admins;
    }

    public void setAdmins(List<ContactModel> admins) {
        this.admins = admins;
    }

    public String getIsSales() {
        return isSales;
    }

    public void setIsSales(String isSales) {
        this.isSales = isSales;
    }

    public String getIsSalesAddSj() {
        return isSalesAddSj;
    }

    public void setIsSalesAddSj(String isSalesAddSj) {
        this.isSalesAddSj = isSalesAddSj;
    }

    /**
     * Returns whatever the shared converter from DataGson.getInstance() builds from the text. JSON
     * keys are matched to the field names here, so renaming a field changes which key fills it
     * unless the converter maps names otherwise, and keys with no matching field are kept nowhere
     * in this class.
     */
    public static ForbiddenModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, ForbiddenModel.class);
    }

    /**
     * Static and stateless: it returns its result rather than filling groupPhone, and that
     * Map<String, String> can't be passed to setGroupPhone as is, because Java generics don't
     * accept it as a Map<String, Object>; copy it first, e.g. new HashMap<String, Object>(map).
     * The anonymous TypeToken subclass keeps the full generic type past erasure, so the converter
     * is asked for String values and not just a raw Map.
     */
    public static Map<String, String> fromGpPhone(String json) {
        // A Map<String, String> target keeps numbers and booleans as their JSON text.
        return DataGson.getInstance().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    }

    @Override
    public int compareTo(ForbiddenModel another) {

        return 0;
    }
}
