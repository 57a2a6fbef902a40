/*
 * Holds group details that fromJson builds from JSON text through the shared DataGson instance,
 * including nested models for the notice, learning entries, head menus and contact lists. Nothing
 * here links related fields, so adminIds and admins, or learningGnoMsgTotalCnt and
 * learningGnoMsgReadCnt, are set independently and may disagree. Setters keep the caller's
 * references, so the lists that getters return are the live lists of this object.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.GpNoticeModel;
import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;
import java.util.Map;

public class GroupInfoModel extends EntityData{
	private String gno;
	private String ico;
	private String nm;
	private String oid;
	private String nk;
	private String isEditName;
	/**
	 * notice is a nested GpNoticeModel object rather than text.
	 */
	private GpNoticeModel notice;
	/**
	 * Both counts are primitive, so each reads 0 when absent, and no check here ties the read
	 * count to the total.
	 */
	private int learningGnoMsgTotalCnt;
	private int learningGnoMsgReadCnt;
	private String addUserStatus;
	private List<String> igs;
	private String pushStatus;
	/**
	 * Each menu entry is an untyped map from string keys to string values, unlike headMenus, which
	 * uses HeadMenusModel.
	 */
	private List<Map<String, String>> menus;
	private List<LearningModel> learningGnos;
	private List<HeadMenusModel> headMenus;
	
	private String epUrl;
	private String ep;
	private String extType;
	/**
	 * pc is an int, so a value that is never set reads as 0.
	 */
	private int pc;
	
	private List<String> adminIds;
	/**
	 * admins and mem are lists of ContactModel, while adminIds holds only id strings, so callers
	 * choose which form to read.
	 */
	private List<ContactModel> admins;
	private List<ContactModel> mem;
	
	public List<HeadMenusModel> getHeadMenus() {
		return headMenus;
	}
	public void setHeadMenus(List<HeadMenusModel> headMenus) {
		this.headMenus = headMenus;
	}
	public int getPc() {
		return pc;
	}
	public void setPc(int pc) {
		this.pc = pc;
	}	
	public String getExtType() {
		return extType;
	}
	public void setExtType(String extType) {
		this.extType = extType;
	}
	public String getEpUrl() {
		return epUrl;
	}
	public void setEpUrl(String epUrl) {
		this.epUrl = epUrl;
	}
	public String getEp() {
		return ep;
	}
	public void setEp(String ep) {
		this.ep = ep;
	}
	public List<LearningModel> getLearningGnos() {
		return learningGnos;
	}
	public void setLearningGnos(List<LearningModel> learningGnos) {
		this.learningGnos = learningGnos;
	}
	public List<Map<String, String>> getMenus() {
		return menus;
	}
	public void setMenus(List<Map<String, String>> menus) {
		this.menus = menus;
	}
	
	public String getPushStatus() {
		return pushStatus;
	}

	public void setPushStatus(String pushStatus) {
		this.pushStatus = pushStatus;
	}

	public String getAddUserStatus() {
		return addUserStatus;
	}

	public void setAddUserStatus(String addUserStatus) {
		this.addUserStatus = addUserStatus;
	}

	/**
	 * Explicit no-argument constructor, so code that creates instances reflectively can call it
	 * before it fills the fields.
	 */
	public GroupInfoModel(){}
	
	public String getIco() {
		return ico;
	}
	public void setIco(String ico) {
		this.ico = ico;
	}
	public List<String> getIgs() {
		return igs;
	}
	public void setIgs(List<String> igs) {
		this.igs = igs;
	}
	public String getGno() {
		return gno;
	}
	public void setGno(String gno) {
		this.gno = gno;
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
	public String getNk() {
		return nk;
	}
	public void setNk(String nk) {
		this.nk = nk;
	}
	public String getIsEditName() {
		return isEditName;
	}
	public void setIsEditName(String isEditName) {
		this.isEditName = isEditName;
	}
	public GpNoticeModel getNotice() {
		return notice;
	}
	public void setNotice(GpNoticeModel notice) {
		this.notice = notice;
	}
	public int getLearningGnoMsgTotalCnt() {
		return learningGnoMsgTotalCnt;
	}
	public void setLearningGnoMsgTotalCnt(int learningGnoMsgTotalCnt) {
		this.learningGnoMsgTotalCnt = learningGnoMsgTotalCnt;
	}
	public int getLearningGnoMsgReadCnt() {
		return learningGnoMsgReadCnt;
	}
	public void setLearningGnoMsgReadCnt(int learningGnoMsgReadCnt) {
		this.learningGnoMsgReadCnt = learningGnoMsgReadCnt;
	}
	public List<ContactModel> getMem() {
		return mem;
	}
	public void setMem(List<ContactModel> mem) {
		this.mem = mem;
	}
	public List<String> getAdminIds() {
		return adminIds;
	}
	public void setAdminIds(List<String> adminIds) {
		this.adminIds = adminIds;
	}
	public List<ContactModel> getAdmins() {
		return admins;
	}
	public void setAdmins(List<ContactModel> admins) {
		this.admins = admins;
	}
	
	/**
	 * Returns whatever DataGson produces for the text, with no validation or error handling here.
	 */
	public static GroupInfoModel fromJson(String jsonString){
		return DataGson.getInstance().fromJson(jsonString, GroupInfoModel.class);
	}
}
