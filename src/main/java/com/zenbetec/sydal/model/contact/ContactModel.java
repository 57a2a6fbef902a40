/*
 * Contact record that is stored in the xUtils table "ContactModel" and converted to and from JSON
 * through DataGson. Fields with @Column map to table columns, while isQZ, markUrl, markImg, dType,
 * nCnt, icon, tip1, pic, ident and inRomm lack it, so the table mapping leaves them out. The id
 * key and the code and error fields come from EntityData.
 */
package com.zenbetec.sydal.model.contact;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ContactModel")
public class ContactModel extends EntityData {
	private static final long serialVersionUID = 7426864623083329981L;
	private String isQZ;//标识是否是签赚

	public String getIsQZ() {
		return isQZ;
	}

	public void setIsQZ(String isQZ) {
		this.isQZ = isQZ;
	}

	public String getMarkUrl() {
		return markUrl;
	}

	public void setMarkUrl(String markUrl) {
		this.markUrl = markUrl;
	}

	private String markUrl;//跳转URL,点击的时候
	private String markImg;//底部标识图片

	public String getMarkImg() {
		return markImg;
	}

	public void setMarkImg(String markImg) {
		this.markImg = markImg;
	}

	@Column(name = "img")
	private String img;
	@Column(name = "no")
	private String no;
	@Column(name = "tel")
	private String tel;
	@Column(name = "nm")
	private String nm;
	@Column(name = "oid")
	private String oid;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getSpelling() {
		return spelling;
	}

	public void setSpelling(String spelling) {
		this.spelling = spelling;
	}

	@Column(name = "sortLetters")
	private String sortLetters;
	@Column(name = "spelling")
	private String spelling;
	@Column(name = "st")
	private String st;
	@Column(name = "isPublic")
	private String isPublic;
	@Column(name = "gno")
	private String gno;

	@Column(name = "pushSt")
	private String pushSt;// 消息免打扰

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public String getNm() {
		return nm;
	}

	public void setNm(String nm) {
		this.nm = nm;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getGno() {
		return gno;
	}

	public void setGno(String gno) {
		this.gno = gno;
	}

	/**
	 * Defaults to 0 when neither the JSON nor a setter supplies a value; since it is not a column,
	 * a row read back from the table keeps 0.
	 */
	private int dType = 0;
	
	@Column(name = "identityLabelName")
    private String identityLabelName;//当前身份标识
	@Column(name = "note")//备注
	private String note;
	
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Same default of 0 as dType, and likewise outside the table mapping.
	 */
	private int nCnt = 0;
	public int getdType() {
		return dType;
	}

	public void setdType(int dType) {
		this.dType = dType;
	}

	public int getnCnt() {
		return nCnt;
	}

	public void setnCnt(int nCnt) {
		this.nCnt = nCnt;
	}

	

	
	private String icon;//标识图片地址
	private String tip1;//标识说明
	
	

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTip1() {
		return tip1;
	}

	public void setTip1(String tip1) {
		this.tip1 = tip1;
	}

	public String getPushSt() {
		return pushSt;
	}

	public void setPushSt(String pushSt) {
		this.pushSt = pushSt;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	
	private String pic;//头像

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * 当前身份标识名称
	 */
	public String getIdentityLabelName() {
		return identityLabelName;
	}

	public void setIdentityLabelName(String identityLabelName) {
		this.identityLabelName = identityLabelName;
	}
	
	private String ident;//身份标识

	public String getIdent() {
		return ident;
	}

	public void setIdent(String ident) {
		this.ident = ident;
	}
	
	/**
	 * Holds "Y" or "N", so compare it against EntityData.YES and EntityData.NO.
	 */
	private String inRomm;//（Y/N）标识是否在房间内
	

	public String getInRomm() {
		return inRomm;
	}

	public void setInRomm(String inRomm) {
		this.inRomm = inRomm;
	}

	/**
	 * 解析json
	 */
	public static ContactModel fromJson(String e) {
		// Hands the string straight to DataGson with none of the checks in EntityData.fromJson:
		// there is no network or 401 mapping and no catch, so a parse failure reaches the caller
		// instead of becoming code 500.
		return DataGson.getInstance().fromJson(e, ContactModel.class);
	}

	public static String toJson(ContactModel e) {
		// Reverse of fromJson above, going through the same DataGson.getInstance() converter.
		return DataGson.getInstance().toJson(e);
	}
}
