/*
 * Base model for server responses and stored rows, holding the result code, the error text and the
 * xUtils primary key that subclasses inherit. fromJson turns raw response text into an EntityData,
 * mapping failures onto three shared static instances with codes 1000, 401 and 500, and getCode
 * treats a missing code as 500.
 */
package com.zenbetec.sydal.model.base;

import com.zenbetec.sydal.tool.Tool;

import java.io.Serializable;

import org.xutils.db.annotation.Column;

public class EntityData implements Serializable {
	private static final long serialVersionUID = -2163001932239973759L;

	public EntityData(String code) {
		super();
		this.code = code;
	}

	public static final String CODE_SUCCESS = "0";
	public static final String CODE_FAIL = "-1";
	public static final String CODE_REFUSE = "-2";
	public static final String CODE_CHARGE = "-7";
	public static final String CODE_401 = "401";//验证失败
	public static final String CODE_500 = "500";//服务器错误
	public static final String CODE_1000 = "1000";//无连接网络
	public static final String YES = "Y";
	public static final String NO = "N";

	/**
	 * Built once in the static block below; fromJson returns this same object each time rather
	 * than a new one.
	 */
	public static EntityData badResp = null;

	public static EntityData noNetWorkResp = null;

	public static EntityData noAuthResp = null;

	static {
		badResp = new EntityData();
		badResp.setCode(CODE_500);
		noNetWorkResp=null;
		noNetWorkResp =new EntityData();
		noNetWorkResp.setCode(CODE_1000);
		noAuthResp=null;
		noAuthResp=new EntityData();
		noAuthResp.setCode(CODE_401);
	}

	public EntityData() {
		super();
	}

	public String getCode() {
		// When Tool.isEmpty reports the code empty, 500 is written into the field itself, so the
		// change remains after this call returns.
		if (Tool.isEmpty(code)) {
			code=CODE_500;
		}
		return code;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "id", isId = true)
	protected long id;
	protected String code;
	protected String error;
	protected String error_description;

	
	/**
	 * 解析json
	 */
	public static EntityData fromJson(Object e) {
		// Order matters: the host-resolution and "Unauthorized" text checks run on the raw string
		// before JSON validation, so a non-JSON "Unauthorized" message yields 401, not 500.
		if (e != null && e.toString().indexOf("can't resovle host") > -1) {
			return noNetWorkResp;
		}if(e!=null && e.toString().indexOf("Unauthorized")>-1){
			return noAuthResp;}
		if (e == null || !Tool.isGoodJson(e.toString())) {
			return badResp;
		}
		try {
			return DataGson.getInstance().fromJson(e.toString(),
					EntityData.class);
		} catch (Exception e2) {
			return badResp;
		}
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getError_description() {
		return error_description;
	}

	public void setError_description(String error_description) {
		this.error_description = error_description;
	}

}
