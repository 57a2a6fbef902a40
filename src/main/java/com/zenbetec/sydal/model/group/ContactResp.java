/*
 * Holds a contact response: three tip strings, the user's icon, the followed contacts as
 * ContactModel entries and the latest activity time. The static fromJson and toJson methods
 * convert it to and from JSON through DataGson.getInstance().
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;

public class ContactResp extends EntityData {
	/**
	 * This fixed version number is used by Java serialisation. Changing the fields without
	 * updating it can stop stored objects from loading, or load them wrongly.
	 */
	private static final long serialVersionUID = -7190425052759793184L;
	
	/** 提示 */
	private String tips;
	/**
	 * tips2 and tips3 are further tip strings that sit alongside tips, each with its own getter
	 * and setter.
	 */
	private String tips2;
	private String tips3;
	
	/** 我的图标 */
	private String icon;

	/** 关注好友集 */
	private List<ContactModel> fds;

	/** 最新活动时间 */
	private String lts;

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTips2() {
		return tips2;
	}

	public void setTips2(String tips2) {
		this.tips2 = tips2;
	}

	public String getTips3() {
		return tips3;
	}

	public void setTips3(String tips3) {
		this.tips3 = tips3;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<ContactModel> getFds() {
		return fds;
	}

	public void setFds(List<ContactModel> fds) {
		this.fds = fds;
	}

	public String getLts() {
		return lts;
	}

	public void setLts(String lts) {
		this.lts = lts;
	}

	public static ContactResp fromJson(String json) {
		return DataGson.getInstance().fromJson(json, ContactResp.class);
	}

	/**
	 * Serialises the object passed in rather than this, so it is called as
	 * ContactResp.toJson(resp).
	 */
	public static String toJson(ContactResp contactResp) {
		return DataGson.getInstance().toJson(contactResp);
	}
}
