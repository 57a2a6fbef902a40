/*
 * Holds the limits for creating products: the number of columns allowed, the largest
 * single-transaction amount, the store level and the number of products allowed. fromJson builds
 * an instance from a JSON string through DataGson.getInstance().
 */
package com.zenbetec.sydal.model.good;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class CreateProdOptionsResp extends EntityData {
	private int pCnt;//: 4, // 允许创建的栏目数
	private String maxAmt;//: 500, // 允许单笔交易最大金额
	private String lev;//: 'V0'/'V1'/'V2'/'V3' // 店铺级别
	private String maxStore;//: 200 // 允许创建的商品数

	public int getpCnt() {
		return pCnt;
	}

	public void setpCnt(int pCnt) {
		this.pCnt = pCnt;
	}

	public String getMaxAmt() {
		return maxAmt;
	}

	public void setMaxAmt(String maxAmt) {
		this.maxAmt = maxAmt;
	}

	public String getLev() {
		return lev;
	}

	public void setLev(String lev) {
		this.lev = lev;
	}

	public String getMaxStore() {
		return maxStore;
	}

	public void setMaxStore(String maxStore) {
		this.maxStore = maxStore;
	}

	/**
	 * maxAmt and maxStore are kept as Strings although their comments show numbers, so any
	 * arithmetic on them needs a conversion first.
	 */
	public static CreateProdOptionsResp fromJson(String json) {
		return DataGson.getInstance().fromJson(json,
				CreateProdOptionsResp.class);
	}

}
