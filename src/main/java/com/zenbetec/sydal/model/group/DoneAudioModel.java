/*
 * Records a gmid as one row of the xUtils table DoneAudioModel, and can also be built from a JSON
 * string with fromJson.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DoneAudioModel")
public class DoneAudioModel extends EntityData {
	private static final long serialVersionUID = 2307275474244959688L;
	/**
	 * Maps the field to a column of the same name, so renaming either one changes the stored table
	 * layout.
	 */
	@Column(name = "gmid")
	private String gmid;

	public String getGmid() {
		return gmid;
	}

	public void setGmid(String gmid) {
		this.gmid = gmid;
	}

	public static DoneAudioModel fromJson(String json) {
		return DataGson.getInstance().fromJson(json, DoneAudioModel.class);
	}
}
