/*
 * Contact row stored in the xUtils table "PhoneContactModel" and convertible to JSON through
 * DataGson. The name, contactId, tel, friend, sort and tag fields are columns; isDel, st, rid and
 * ds lack @Column and are left out of the table mapping. Unlike ContactModel, this class stores
 * dType as a column.
 */
package com.zenbetec.sydal.model.contact;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 手机本地通讯录
 */
@Table(name = "PhoneContactModel")
public class PhoneContactModel extends EntityData {

	private static final long serialVersionUID = -6452051989147519499L;

	/**
	 * An int defaulting to 0 and not stored in the table, so a row loaded from the table reads 0
	 * until it is set.
	 */
	private int isDel;

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	@Column(name = "name")
	private String name;
	/**
	 * A long column, so it holds 0 when no value is supplied.
	 */
	@Column(name = "contactId")
	private long contactId;
	@Column(name = "no")
	private String no;
	@Column(name = "tel")
	private String tel;
	@Column(name = "isFriend")
	private String isFriend;
	@Column(name = "nm")
	private String nm;
	@Column(name = "tag")
	private String tag;
	@Column(name = "tagImg")
	private String tagImg;
	
	public String getTagImg() {
		return tagImg;
	}

	public void setTagImg(String tagImg) {
		this.tagImg = tagImg;
	}

	@Column(name = "oid")
	private String oid;
	
	
	
	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	private String st;
	
	

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	@Column(name = "sortLetters")
	private String sortLetters;
	@Column(name = "spelling")
	private String spelling;
	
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

	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	@Column(name = "img")
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getdType() {
		return dType;
	}

	public void setdType(int dType) {
		this.dType = dType;
	}

	/**
	 * An int column, declared below its accessors, that holds 0 when neither the JSON nor a setter
	 * provides a value.
	 */
	@Column(name = "dType")
	private int dType;

	public String getNm() {
		return nm;
	}

	public void setNm(String nm) {
		this.nm = nm;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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


	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	private String rid;
	private String ds;
	
		
	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * 解析json
	 */
	public static PhoneContactModel fromJson(String e) {
		// Same unguarded parse as ContactModel.fromJson: a parse failure is thrown to the caller
		// rather than turned into code 500.
		return DataGson.getInstance().fromJson(e, PhoneContactModel.class);
	}

	public static String toJson(PhoneContactModel e) {
		// Reverse of fromJson, through the same DataGson.getInstance() converter.
		return DataGson.getInstance().toJson(e);
	}
	
}
