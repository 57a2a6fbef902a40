/*
 * Friend or organization profile record, stored in the xUtils table "MyFriendModel" and converted
 * to and from JSON through DataGson. Most profile fields carry @Column; imgs and the three payAdd
 * fields do not, so the table mapping leaves them out. It inherits the id key and the response
 * code from EntityData, and its fromJson does no error mapping.
 */
package com.zenbetec.sydal.model.contact;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MyFriendModel")
public class MyFriendModel extends EntityData {
	private static final long serialVersionUID = -8026296291160735135L;
	@Column(name = "intr")
	private String intr;
	@Column(name = "img")
	private String img;
	private List<String> imgs;
	@Column(name = "bkImg")
	private String bkImg;
	@Column(name = "oid")
	private String oid;
	@Column(name = "no")
	private String no;

	@Column(name = "tel")
	private String tel;

	@Column(name = "nm")
	private String nm;
	@Column(name = "isf")
	private String isf;
	/**
	 * Holds a JSON document as plain text in a single column; nothing in this class decodes it.
	 */
	@Column(name = "sJson")
	private String sJson;// 开户行json

	@Column(name = "note")
	private String note;// 备注
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Column(name = "gno")
	private String gno;// 组织id

	/**
	 * 是否公开（Y/N）
	 */
	@Column(name = "isPublic")
	private String isPublic;
	@Column(name = "funcIntro")//组织功能介绍
	private String funcIntro;
	@Column(name = "accMain")//机构主账号
	private String accMain;
	@Column(name = "csTel")//客服电话
	private String csTel;
	@Column(name = "isViewAll")//查看朋友信息
	private String isViewAll;
	
	@Column(name = "isAdmin")//是否是管理员
	private String isAdmin;
	
	@Column(name = "intrVideo")//个人介绍视频
	private String intrVideo;
	
	@Column(name = "intrVideoPic")//个人介绍视频预览图
	private String intrVideoPic;
	
	@Column(name = "viewAllTips")//提示信息
	private String viewAllTips;
	
	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTips() {
		return tips;
	}

	/**
	 * tips, declared below its accessors, is a separate column from viewAllTips.
	 */
	@Column(name = "tips")
	private String tips;
	
	 public void setViewAllTips(String viewAllTips) {
		this.viewAllTips = viewAllTips;
	}

	public String getViewAllTips() {
		return viewAllTips;
	}

	public String getFavCnt() {
		return favCnt;
	}

	public void setFavCnt(String favCnt) {
		this.favCnt = favCnt;
	}

	/**
	 * Stored as a string, so any numeric use needs parsing first.
	 */
	@Column(name = "favCnt")
	private String favCnt;//点赞量

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	@Column(name = "shareType")
	private String shareType;

	public String getBkImg() {
		return bkImg;
	}

	public void setBkImg(String bkImg) {
		this.bkImg = bkImg;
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

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getIsf() {
		return isf;
	}

	public void setIsf(String isf) {
		this.isf = isf;
	}

	/**
	 * @return the imgs
	 */
	public List<String> getImgs() {
		// Returns the held list itself, so changes made through it alter this model.
		return imgs;
	}

	/**
	 * @param imgs
	 *            the imgs to set
	 */
	public void setImgs(List<String> imgs) {
		// Stores the caller's list without copying it.
		this.imgs = imgs;
	}

	/**
	 * @return the sJson
	 */
	public String getsJson() {
		return sJson;
	}

	/**
	 * @param sJson
	 *            the sJson to set
	 */
	public void setsJson(String sJson) {
		this.sJson = sJson;
	}

	public String getGno() {
		return gno;
	}

	public void setGno(String gno) {
		this.gno = gno;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public String getFuncIntro() {
		return funcIntro;
	}

	public void setFuncIntro(String funcIntro) {
		this.funcIntro = funcIntro;
	}

	public String getAccMain() {
		return accMain;
	}

	public void setAccMain(String accMain) {
		this.accMain = accMain;
	}
	

	public String getCsTel() {
		return csTel;
	}

	public void setCsTel(String csTel) {
		this.csTel = csTel;
	}

	public String getIsViewAll() {
		return isViewAll;
	}

	public void setIsViewAll(String isViewAll) {
		this.isViewAll = isViewAll;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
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

	/**
	 * 支付好友申请
	 */
	private String payAddFriendStatus;
	
	private double payAddAmount;

	private String payAddFriendTips;
	
	public String getPayAddFriendStatus() {
		return payAddFriendStatus;
	}

	public void setPayAddFriendStatus(String payAddFriendStatus) {
		this.payAddFriendStatus = payAddFriendStatus;
	}

	public double getPayAddAmount() {
		return payAddAmount;
	}

	public void setPayAddAmount(double payAddAmount) {
		this.payAddAmount = payAddAmount;
	}

	public String getPayAddFriendTips() {
		return payAddFriendTips;
	}

	public void setPayAddFriendTips(String payAddFriendTips) {
		this.payAddFriendTips = payAddFriendTips;
	}

	/**
	 * 解析json
	 */
	public static MyFriendModel fromJson(String e) {
		// Same unguarded parse as the other models: there is no network or 401 mapping and no
		// catch, so malformed input surfaces as an exception rather than as code 500.
		return DataGson.getInstance().fromJson(e, MyFriendModel.class);
	}

	public static String toJson(MyFriendModel e) {
		// Reverse of fromJson, through the same shared converter.
		return DataGson.getInstance().toJson(e);
	}
}
