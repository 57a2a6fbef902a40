/*
 * Wraps the list of AutoReplyModel entries from a reply response. fromJson fills the list from a
 * JSON string through DataGson.getInstance().
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

public class AutoReplyResp extends EntityData {
	private List<AutoReplyModel> replyList;

	/**
	 * Returns the stored list itself, so changes made to it are seen through this object.
	 */
	public List<AutoReplyModel> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<AutoReplyModel> replyList) {
		this.replyList = replyList;
	}

	public static AutoReplyResp fromJson(String json) {
		return DataGson.getInstance().fromJson(json, AutoReplyResp.class);
	}
}
