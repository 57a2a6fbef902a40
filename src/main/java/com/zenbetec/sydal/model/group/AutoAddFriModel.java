/*
 * Holds the vGno and isAdd strings and fills them from a JSON string with fromJson.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class AutoAddFriModel extends EntityData{
	private String vGno;
	/**
	 * Stored as a String rather than a boolean, so any flag value in the JSON is kept as text.
	 */
	private String isAdd;
	
	public String getvGno() {
		return vGno;
	}
	public void setvGno(String vGno) {
		this.vGno = vGno;
	}
	public String getIsAdd() {
		return isAdd;
	}
	public void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}
	
	public static AutoAddFriModel fromJson(String json) {
		return DataGson.getInstance().fromJson(json, AutoAddFriModel.class);
	}

}
