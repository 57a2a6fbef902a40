/*
 * Holds payment details that fromJson builds from JSON text through the shared DataGson instance,
 * and exposes them field by field through plain getters and setters. No method here checks or
 * converts values. Flags and counts such as isShare, canSkip, readCnt and pcStr stay as text, so
 * callers compare strings, while ePrice and pc are numeric and read as 0 when never set. Lists are
 * stored and returned as the same references, so a caller that changes a returned list changes
 * this object.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

public class GpPaymentModel extends EntityData{
	/**
	 * Pinned so that a Java-serialized form of this class keeps a fixed version value rather than
	 * one the runtime computes from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * adminIds and stOpenIds are lists of plain id strings, and their setters keep the caller's
	 * list itself.
	 */
	private List<String> adminIds;
	private String nm;
	private String ep;
	/**
	 * Primitive, so a value that is never set reads as 0.0 rather than null, and callers cannot
	 * tell an absent price from a zero price.
	 */
	private double ePrice;
	private String eTips;
	private String isShare;
	private String reportUrl;
	
	private String selectedOpen;
	private String readCnt;
	/**
	 * pc is an int while pcStr holds separate text; nothing here derives one from the other, so
	 * both must be set if both are shown.
	 */
	private int pc;
	private String pcStr; 
	
	private String tips;
	private String tipsUrl; 
	private String isPassYx;
	private String yxTips;
	private String isSetOpen;
	private String bg;
	private String joinGroupPayUrl;
	private List<String> stOpenIds;
	private String isExpr;
	private String feeUrl;
	private String canSkip;
	
	/**待付费会议的id*/
	private String toPayId;
	/**待付费会议的提示*/
	private String toPayTips;
	
	private String eBtn;//按钮文字
	
	public String getFeeUrl() {
		return feeUrl;
	}
	public void setFeeUrl(String feeUrl) {
		this.feeUrl = feeUrl;
	}
	public String getIsExpr() {
		return isExpr;
	}
	public void setIsExpr(String isExpr) {
		this.isExpr = isExpr;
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
	public String getBg() {
		return bg;
	}
	public void setBg(String bg) {
		this.bg = bg;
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
	public String getNm() {
		return nm;
	}
	public void setNm(String nm) {
		this.nm = nm;
	}
	
	public String getEp() {
		return ep;
	}
	public void setEp(String ep) {
		this.ep = ep;
	}
	public double getePrice() {
		return ePrice;
	}
	public void setePrice(double ePrice) {
		this.ePrice = ePrice;
	}
	public String geteTips() {
		return eTips;
	}
	public void seteTips(String eTips) {
		this.eTips = eTips;
	}
	public List<String> getAdminIds() {
		return adminIds;
	}
	public void setAdminIds(List<String> adminIds) {
		this.adminIds = adminIds;
	}
	/**
	 * Hands the text to DataGson unchanged. Whatever DataGson does with malformed or empty text is
	 * what callers get, because nothing here catches or checks it.
	 */
	public static GpPaymentModel fromJson(String jsonString){
		return DataGson.getInstance().fromJson(jsonString, GpPaymentModel.class);
	}
	public String getIsShare() {
		return isShare;
	}
	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}
	public String getSelectedOpen() {
		return selectedOpen;
	}
	public void setSelectedOpen(String selectedOpen) {
		this.selectedOpen = selectedOpen;
	}
	
	public int getPc() {
		return pc;
	}
	public void setPc(int pc) {
		this.pc = pc;
	}
	public String getReadCnt() {
		return readCnt;
	}
	public void setReadCnt(String readCnt) {
		this.readCnt = readCnt;
	}
	public String getPcStr() {
		return pcStr;
	}
	public void setPcStr(String pcStr) {
		this.pcStr = pcStr;
	}
	public String geteBtn() {
		return eBtn;
	}
	public void seteBtn(String eBtn) {
		this.eBtn = eBtn;
	}
	public String getReportUrl() {
		return reportUrl;
	}
	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}
	public String getToPayId() {
		return toPayId;
	}
	public void setToPayId(String toPayId) {
		this.toPayId = toPayId;
	}
	public String getToPayTips() {
		return toPayTips;
	}
	public void setToPayTips(String toPayTips) {
		this.toPayTips = toPayTips;
	}
	public String getCanSkip() {
		return canSkip;
	}
	public void setCanSkip(String canSkip) {
		this.canSkip = canSkip;
	}
	public String getJoinGroupPayUrl() {
		return joinGroupPayUrl;
	}
	public void setJoinGroupPayUrl(String joinGroupPayUrl) {
		this.joinGroupPayUrl = joinGroupPayUrl;
	}
	
	
}
