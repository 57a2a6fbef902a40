/*
 * Holds one item as four strings (a type code, a message, content and an id), created from JSON by
 * fromJson; it only stores values and checks none of them.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class FunModel extends EntityData {

	/**
	 * These codes are plain String objects, so compare xwTp against them with equals, not ==,
	 * because strings parsed from JSON are distinct objects.
	 */
	public static String RED = "RED";// 打赏
	public static String ADDR = "ADDR"; // 地址
	public static String LINK = "LINK"; // 链接
	public static String TW = "TW"; // 图文消息
	public static String PROD = "PROD"; // 商品
	public static String TXT = "TXT"; // 文本信息

	private String xwTp;
	private String xwMsg;
	private String xwCont;
	private String mid;

	public String getXwTp() {
		return xwTp;
	}

	public void setXwTp(String xwTp) {
		this.xwTp = xwTp;
	}

	public String getXwMsg() {
		return xwMsg;
	}

	public void setXwMsg(String xwMsg) {
		this.xwMsg = xwMsg;
	}

	public String getXwCont() {
		return xwCont;
	}

	public void setXwCont(String xwCont) {
		this.xwCont = xwCont;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public static FunModel fromJson(String json) {
		return DataGson.getInstance().fromJson(json, FunModel.class);
	}
}
