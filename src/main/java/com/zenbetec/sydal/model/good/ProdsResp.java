/*
 * Wraps a list of ProdsModel entries and a questionUrl string. fromJson turns a JSON response into
 * one instance through DataGson.getInstance().
 */
package com.zenbetec.sydal.model.good;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.group.ProdsModel;

import java.util.List;

public class ProdsResp extends EntityData{
	/**
	 * Package-private rather than private, so other classes in this package can read or replace
	 * the list directly without the accessors.
	 */
	List<ProdsModel> prods;
	
	private String questionUrl;

	public List<ProdsModel> getProds() {
		return prods;
	}

	public void setProds(List<ProdsModel> prods) {
		this.prods = prods;
	}

	public String getQuestionUrl() {
		return questionUrl;
	}

	public void setQuestionUrl(String questionUrl) {
		this.questionUrl = questionUrl;
	}
	
	public static ProdsResp fromJson(String json) {
		return DataGson.getInstance().fromJson(json, ProdsResp.class);
	}
}
