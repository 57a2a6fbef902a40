/*
 * Holds an audio reference and its length in whole seconds. It converts to and from JSON through
 * DataGson.getInstance() in both directions.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class AudioModel extends EntityData {

	private String audio;

	/** 音频时长（秒） */
	private int sec;

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public int getSec() {
		return sec;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}
	
	public static AudioModel fromJson(String json){
		return DataGson.getInstance().fromJson(json,AudioModel.class);
	}
	
	/**
	 * The static counterpart of fromJson: it serialises the model passed in, not this.
	 */
	public static String toJson(AudioModel audioModel){
		return DataGson.getInstance().toJson(audioModel);
	}
}
