/*
 * Carries the int notCkCnt together with the strings tmUrl and mwGno. fromJson builds a new
 * instance from a JSON string through DataGson.getInstance().
 */
package com.zenbetec.sydal.model.good;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class MatterNoCkCntModel extends EntityData{
	private String tmUrl;
	private String mwGno;
	/**
	 * As a primitive int this cannot be null, so it has no way to mark a missing value apart from
	 * its default of 0.
	 */
	private int notCkCnt;
	
	public String getTmUrl() {
		return tmUrl;
	}
	public void setTmUrl(String tmUrl) {
		this.tmUrl = tmUrl;
	}
	public String getMwGno() {
		return mwGno;
	}
	public void setMwGno(String mwGno) {
		this.mwGno = mwGno;
	}
	public int getNotCkCnt() {
		return notCkCnt;
	}
	public void setNotCkCnt(int notCkCnt) {
		this.notCkCnt = notCkCnt;
	}
	
	public static MatterNoCkCntModel fromJson(String json){
		return DataGson.getInstance().fromJson(json,MatterNoCkCntModel.class);
	}
}
