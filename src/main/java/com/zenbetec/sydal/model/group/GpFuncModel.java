/*
 * Carries one function entry's settings as eleven string fields, filled from JSON by fromJson and
 * then read or changed through matching getters and setters. No field has an initializer or any
 * check, so any field the converter leaves unset reads null, and flag values such as isEverytime
 * stay raw strings.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class GpFuncModel extends EntityData {

	private String funcId;
	private String gno;
	private String img;
	private String isEverytime;
	private String isJumpCoupon;
	private String funcTemplate;
	private String funcNm;
	private String shareImg;
	private String wxId;
	private String wxJumpUrl;
	private String relId;

	public String getRelId() {
		return relId;
	}

	public void setRelId(String relId) {
		this.relId = relId;
	}

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getGno() {
		return gno;
	}

	public void setGno(String gno) {
		this.gno = gno;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIsEverytime() {
		return isEverytime;
	}

	public void setIsEverytime(String isEverytime) {
		this.isEverytime = isEverytime;
	}

	public String getIsJumpCoupon() {
		return isJumpCoupon;
	}

	public void setIsJumpCoupon(String isJumpCoupon) {
		this.isJumpCoupon = isJumpCoupon;
	}

	public String getFuncTemplate() {
		return funcTemplate;
	}

	public void setFuncTemplate(String funcTemplate) {
		this.funcTemplate = funcTemplate;
	}

	public String getFuncNm() {
		return funcNm;
	}

	public void setFuncNm(String funcNm) {
		this.funcNm = funcNm;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public String getWxJumpUrl() {
		return wxJumpUrl;
	}

	public void setWxJumpUrl(String wxJumpUrl) {
		this.wxJumpUrl = wxJumpUrl;
	}

	public String getWxId() {
		return wxId;
	}

	public void setWxId(String wxId) {
		this.wxId = wxId;
	}

	/**
	 * Delegates entirely to the shared DataGson converter; JSON keys are matched to the field
	 * names here, so renaming a field changes which key fills it unless the converter maps names
	 * otherwise.
	 */
	public static GpFuncModel fromJson(String json) {
		return DataGson.getInstance().fromJson(json, GpFuncModel.class);
	}

}
