/*
 * Describes one group both as a row of the xUtils table GroupModel and as an object that fromJson
 * and toJson convert through the shared DataGson instance. Fields marked @Column are stored in the
 * table. The rest, such as lastMsg, ordId, teamTitle, payMsgTps and grpPayAmount, live only in
 * memory or JSON. The admins list is the one piece with logic: getTempAdmins renders it as JSON
 * text, and getAdmins reads that text back, so setAdmins, getTempAdmins and getAdmins share state.
 * The other accessors store and return values unchanged.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.group.fragment.GpAdminsModel;

import java.util.List;
import java.util.Map;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/***
 * 群组信息列表model
 */
@Table(name = "GroupModel")
public class GroupModel extends EntityData{
	/**
	 * Type codes are held as text, so any comparison against them must use equals on strings
	 * rather than ==.
	 */
	public static final String SYS_TYPE_10 = "10";//个人
	public static final String SYS_TYPE_20 = "20";//讨论组
	public static final String SYS_TYPE_25 = "25";//会议即群组
	
	@Column(name="gno")
	private String gno;//群组id
	@Column(name="ico")
	private String ico;//群组图标
	@Column(name="nm")
	private String nm;//群组名称
	
	@Column(name="god")
	private String god;//群主或会议发起人账号
	/**
	 * An int, so an absent count reads 0. pcStr below holds separate text, and nothing here keeps
	 * the two in step.
	 */
	@Column(name="pc")
	private int pc;//群组人数
	@Column(name="st")
	private String st;//群组成员状态
	
	@Column(name="rUrl")
	private String rUrl;
	/**
	 * rt, lts and lt are long primitives, so each reads 0 when never set.
	 */
	@Column(name="rt")
	private long rt;
	@Column(name="targetOid")
	private String targetOid;
	@Column(name="tp")
	private String tp;
	
	/**
	 * rank is an int column that reads 0 when unset; nothing in this class sorts by it.
	 */
	@Column(name="rank")
	private int rank;
	@Column(name="isDefault")
	private String isDefault;
	@Column(name="isPublic")
	private String isPublic;
	@Column(name="pcStr")
	private String pcStr;
	
	@Column(name="otNm")
	private String otNm;
	/**
	 * Stored as a long here, while GroupsResp keeps its own lts as a String, so converting between
	 * them is left to callers.
	 */
	@Column(name="lts")
	private long lts;
	@Column(name="lt")
	private long lt;//最后一条消息时间
	@Column(name="ltMsg")
	private String ltMsg;
	@Column(name="unRead")
	private int unRead;// 未读消息数
	private MsgModel lastMsg;
	@Column(name="otp")
	private String otp;
	@Column(name="msgOpenId")
	private String msgOpenId;
	
	@Column(name="oid")
	private String oid;
	/**
	 * Held as a single text column rather than a list, so any splitting is up to the reader.
	 */
	@Column(name="relationGnos")
	private String relationGnos;//关联的群组列表
	@Column(name="pushSt")
	private String pushSt;
	
	/**
	 * Flag fields such as isJoin, isShowList, isTop and isAdmin are text, not boolean, so callers
	 * compare string values.
	 */
	@Column(name="isJoin")
	private String isJoin;//是否能主动加入
	@Column(name="joinErrorTips")
	private String joinErrorTips;//不允许加入群组的原因
	
	@Column(name="isShowList")
	private String isShowList;//是否在群组列表中
	
	@Column(name="area")
	private String area;//区域
	/**
	 * Text form of the admins list for the table. getTempAdmins prefers the live admins list over
	 * this value whenever that list is set.
	 */
	@Column(name="tempAdmins")
	private String tempAdmins;
	
	private List<GpAdminsModel> admins;
	private boolean lastItem;//是否是最后一个群组
	
	private String ordId;//排序字段
	
	@Column(name="gpTp")
	private String gpTp;//群组标签
	
	@Column(name="isTop")
	private String isTop;//是否置顶
	
	private String teamTitle;
	
	private long maxRedCnt;
	
	private long defaultRedDistance;
	
	private List<String> payMsgTps;
	
	@Column(name="isShow")
	private String isShow = "Y";//是否显示
	
	@Column(name="isHideNotShow")
	private String isHideNotShow;
	@Column(name="bg")
	private String bg;
	@Column(name="tips")
	private String tips;//文字说明提示
	@Column(name="tipsUrl")
	private String tipsUrl;
	
	private double grpPayAmount;//会议费用
	private List<String> stOpenIds;
	private String isSetOpen;
	@Column(name="isPassYx")
	private String isPassYx;
	@Column(name="yxTips")
	private String yxTips;
	@Column(name="glLabel")
	private String glLabel;
	
	@Column(name="isOffical")
	private String isOffical;//是否官方认证
	
	@Column(name="doorTags")
	private String doorTags;//名片标签
	
	@Column(name="tjArea")
	private String tjArea;//推荐区域
	@Column(name="tjDzwl")
	private String tjDzwl;//推荐地址位置
	@Column(name="fromTg")
	private String fromTg;//来源推广码
	@Column(name="eBtn")
	private String eBtn;
	@Column(name="url")
	private String url;
	@Column(name="isAdmin")
	private String isAdmin;//是否操作权
	@Column(name="isService")
	private String isService;//是否便民服务号
	
	@Column(name="isProduct")
	private String isProduct = "N";//是否商品码
	@Column(name="igsStr")
	private String igsStr;
	/**
	 * An int column, so an unset value is stored and read as 0.
	 */
	@Column(name="beMineLive")
	private int beMineLive;
	@Column(name="isShowAfterOpen")
	private String isShowAfterOpen;
	@Column(name="doNeedPosition")
	private String doNeedPosition;//是否需要推荐定位
	
	@Column(name = "eTips")
	private String eTips;//服务号消息公告
	@Column(name = "ep")
	private String ep;//服务号消息公告链接

	public String getBg() {
		return bg;
	}
	public void setBg(String bg) {
		this.bg = bg;
	}
	public String getDoNeedPosition() {
		return doNeedPosition;
	}
	public void setDoNeedPosition(String doNeedPosition) {
		this.doNeedPosition = doNeedPosition;
	}


	public String getIgsStr() {
		return igsStr;
	}
	public void setIgsStr(String igsStr) {
		this.igsStr = igsStr;
	}
	public String getIsProduct() {
		return isProduct;
	}
	public void setIsProduct(String isProduct) {
		this.isProduct = isProduct;
	}
	public String getIsOffical() {
		return isOffical;
	}
	public void setIsOffical(String isOffical) {
		this.isOffical = isOffical;
	}
	public String getNm() {
		return nm;
	}
	public void setNm(String nm) {
		this.nm = nm;
	}
	public String getGno() {
		return gno;
	}
	public void setGno(String gno) {
		this.gno = gno;
	}
	public String getIco() {
		return ico;
	}
	public void setIco(String ico) {
		this.ico = ico;
	}
	public String getTp() {
		return tp;
	}
	public void setTp(String tp) {
		this.tp = tp;
	}
	
	public String getTargetOid() {
		return targetOid;
	}
	public void setTargetOid(String targetOid) {
		this.targetOid = targetOid;
	}
	public long getRt() {
		return rt;
	}
	public void setRt(long rt) {
		this.rt = rt;
	}
	public String getrUrl() {
		return rUrl;
	}
	public void setrUrl(String rUrl) {
		this.rUrl = rUrl;
	}
	public String getSt() {
		return st;
	}
	public void setSt(String st) {
		this.st = st;
	}





	public String getGod() {
		return god;
	}
	public void setGod(String god) {
		this.god = god;
	}
	public int getPc() {
		return pc;
	}
	public void setPc(int pc) {
		this.pc = pc;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getIsPublic() {
		return isPublic;
	}
	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}
	
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}

	
	public String getPushSt() {
		return pushSt;
	}
	public void setPushSt(String pushSt) {
		this.pushSt = pushSt;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getPcStr() {
		return pcStr;
	}
	public void setPcStr(String pcStr) {
		this.pcStr = pcStr;
	}

	public String getOtNm() {
		return otNm;
	}
	public void setOtNm(String otNm) {
		this.otNm = otNm;
	}
	public long getLt() {
		return lt;
	}
	public void setLt(long lt) {
		this.lt = lt;
	}
	public long getLts() {
		return lts;
	}
	public void setLts(long lts) {
		this.lts = lts;
	}
	public String getJoinErrorTips() {
		return joinErrorTips;
	}
	public void setJoinErrorTips(String joinErrorTips) {
		this.joinErrorTips = joinErrorTips;
	}
	public String getIsJoin() {
		return isJoin;
	}
	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}
	public String getIsShowList() {
		return isShowList;
	}
	public void setIsShowList(String isShowList) {
		this.isShowList = isShowList;
	}
	public String getRelationGnos() {
		return relationGnos;
	}
	public void setRelationGnos(String relationGnos) {
		this.relationGnos = relationGnos;
	}
	
	
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	/**
	 * Serializes the current admins list when one is set; otherwise returns the stored
	 * tempAdmins text.
	 */
	public String getTempAdmins() {
		// When no typed list has been set, as on an object loaded from a table row, the stored
		// text is returned as is, null included.
		if (admins == null) {
			return tempAdmins;
		}
		// For example, after setAdmins with two GpAdminsModel items, this returns a JSON array of
		// two objects, which takes the place of any older tempAdmins text in the result while the
		// field itself stays untouched.
		return DataGson.getInstance().toJson(admins);
	}
	public void setTempAdmins(String tempAdmins) {
		this.tempAdmins = tempAdmins;
	}
	/**
	 * Parses getTempAdmins, so a list given to setAdmins is reflected at once. The raw
	 * List.class target carries no element type, so elements are not
	 * GpAdminsModel, and the Map<String, String> return type is an unchecked assumption.
	 */
	public List<Map<String, String>> getAdmins() {
		// Because it goes through getTempAdmins, each call parses the text afresh and returns a
		// new list, so edits to the returned maps do not reach admins or tempAdmins.
		return DataGson.getInstance().fromJson(getTempAdmins(), List.class);
	}
	/**
	 * Stores the typed list. getTempAdmins and getAdmins pick it up at once.
	 */
	public void setAdmins(List<GpAdminsModel> admins) {
		// Passing null makes getTempAdmins fall back to the tempAdmins field.
		this.admins = admins;
	}
	
	public boolean isLastItem() {
		return lastItem;
	}
	public void setLastItem(boolean lastItem) {
		this.lastItem = lastItem;
	}
	public String getGpTp() {
		return gpTp;
	}
	public void setGpTp(String gpTp) {
		this.gpTp = gpTp;
	}
	
	public String getTeamTitle() {
		return teamTitle;
	}
	public void setTeamTitle(String teamTitle) {
		this.teamTitle = teamTitle;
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
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public String getIsHideNotShow() {
		return isHideNotShow;
	}
	public void setIsHideNotShow(String isHideNotShow) {
		this.isHideNotShow = isHideNotShow;
	}
	public double getGrpPayAmount() {
		return grpPayAmount;
	}
	public void setGrpPayAmount(double grpPayAmount) {
		this.grpPayAmount = grpPayAmount;
	}
	public List<String> getStOpenIds() {
		return stOpenIds;
	}
	public String getIsSetOpen() {
		return isSetOpen;
	}
	public void setStOpenIds(List<String> stOpenIds) {
		this.stOpenIds = stOpenIds;
	}
	public void setIsSetOpen(String isSetOpen) {
		this.isSetOpen = isSetOpen;
	}
	public void setIsPassYx(String isPassYx) {
		this.isPassYx = isPassYx;
	}
	public void setYxTips(String yxTips) {
		this.yxTips = yxTips;
	}
	public String getIsPassYx() {
		return isPassYx;
	}
	public String getYxTips() {
		return yxTips;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getTipsUrl() {
		return tipsUrl;
	}
	public void setTipsUrl(String tipsUrl) {
		this.tipsUrl = tipsUrl;
	}
	public String geteTips() {
		return eTips;
	}
	public void seteTips(String eTips) {
		this.eTips = eTips;
	}

	public MsgModel getLastMsg() {
		return lastMsg;
	}
	public void setLastMsg(MsgModel lastMsg) {
		this.lastMsg = lastMsg;
	}

	public String getOrdId() {
		return ordId;
	}
	public void setOrdId(String ordId) {
		this.ordId = ordId;
	}
	
	public String getIsTop() {
		return isTop;
	}
	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}
	public String getLtMsg() {
		return ltMsg;
	}
	public void setLtMsg(String ltMsg) {
		this.ltMsg = ltMsg;
	}
	public int getUnRead() {
		return unRead;
	}
	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}
	
	public String getEp() {
		return ep;
	}
	public void setEp(String ep) {
		this.ep = ep;
	}

	
	public String getOtp() {
		return otp;
	}
	public void setOtp(String otp) {
		this.otp = otp;
	}
	public String getMsgOpenId() {
		return msgOpenId;
	}
	public void setMsgOpenId(String msgOpenId) {
		this.msgOpenId = msgOpenId;
	}
	
	public int getBeMineLive() {
		return beMineLive;
	}
	public void setBeMineLive(int beMineLive) {
		this.beMineLive = beMineLive;
	}
	public String getIsService() {
		return isService;
	}
	public void setIsService(String isService) {
		this.isService = isService;
	}
	public String geteBtn() {
		return eBtn;
	}
	public void seteBtn(String eBtn) {
		this.eBtn = eBtn;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getIsAdmin() {
		return isAdmin;
	}
	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}
	public String getGlLabel() {
		return glLabel;
	}
	public void setGlLabel(String glLabel) {
		this.glLabel = glLabel;
	}
	
	public String getIsShowAfterOpen() {
		return isShowAfterOpen;
	}
	public void setIsShowAfterOpen(String isShowAfterOpen) {
		this.isShowAfterOpen = isShowAfterOpen;
	}
	public String getDoorTags() {
		return doorTags;
	}
	public void setDoorTags(String doorTags) {
		this.doorTags = doorTags;
	}

	public String getTjArea() {
		return tjArea;
	}
	public void setTjArea(String tjArea) {
		this.tjArea = tjArea;
	}
	public String getTjDzwl() {
		return tjDzwl;
	}
	public void setTjDzwl(String tjDzwl) {
		this.tjDzwl = tjDzwl;
	}
	public String getFromTg() {
		return fromTg;
	}
	public void setFromTg(String fromTg) {
		this.fromTg = fromTg;
	}
	/**
	 * Returns whatever DataGson builds from the text; nothing here validates the result or catches
	 * parse errors.
	 */
	public static GroupModel fromJson(String jsonString){
		return DataGson.getInstance().fromJson(jsonString, GroupModel.class);
	}
	/**
	 * Serializes the given group through the same DataGson instance, so fromJson of the result
	 * rebuilds the fields that both directions handle.
	 */
	public static String toJson(GroupModel group){
		return DataGson.getInstance().toJson(group);
	}	
}
