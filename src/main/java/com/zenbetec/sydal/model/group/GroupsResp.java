/*
 * Wraps a list of GroupModel entries and an lts text value, which fromJson builds from JSON
 * through the shared DataGson instance.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

public class GroupsResp extends EntityData{
	private static final long serialVersionUID = -144426849921561052L;
	
	private List<GroupModel> groups;
	/**
	 * Text here, while GroupModel.lts is a long, so any conversion between the two is left to
	 * callers.
	 */
	private String lts;
	
	public String getLts() {
		return lts;
	}
	public void setLts(String lts) {
		this.lts = lts;
	}
	public List<GroupModel> getGroups() {
		return groups;
	}
	public void setGroups(List<GroupModel> groups) {
		this.groups = groups;
	}
	public static GroupsResp fromJson(String jsonString){
		return DataGson.getInstance().fromJson(jsonString, GroupsResp.class);
	}
	

}
