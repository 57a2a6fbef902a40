/*
 * Response that adds one order id, oc, to EntityData's code and error fields, converted through
 * DataGson without EntityData.fromJson's network, 401 or fallback handling.
 */
package com.zenbetec.sydal.model.contact;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class PayOrderResp extends EntityData {
	private String oc;// 订单id

	public void setOc(String oc) {
		this.oc = oc;
	}

	public String getOc() {
		return oc;
	}

	/**
	 * 解析json
	 */
	public static PayOrderResp fromJson(String e) {
		return DataGson.getInstance().fromJson(e, PayOrderResp.class);
	}

	public static String toJson(PayOrderResp e) {
		return DataGson.getInstance().toJson(e);
	}

}
