/*
 * Stores one item as a row of the xUtils table DoorBpAdModel. The item has a type in tp, video
 * fields for the download address, cover image and gmid, and the strings msgId, gno, cursorGno,
 * twContent and showType. The constants DEF, BP and MSA give three type names as strings: ad, open
 * address and short video. The class itself never checks tp against them.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DoorBpAdModel")
public class DoorBpAdModel extends EntityData {

	/** 广告 */
	public static final String DEF = "def";

	/** 打开地址 */
	public static final String BP = "bp";

	/** 小视频 */
	public static final String MSA = "msa";
	
	@Column(name = "msgId")
	private String msgId;
	@Column(name = "gno")
	private String gno;
	@Column(name = "preloadVideo")
	private String preloadVideo;//视频下载地址
	@Column(name = "coverImg")
	private String coverImg;//视频封面
	@Column(name = "mid")
	private String mid;//视频gmid
	/**
	 * Left at 0 unless it is set, and a bound of 0 leaves no range to pick a random value from.
	 */
	@Column(name = "maxRandomRange")
	private int maxRandomRange;//生成的随机范围
	@Column(name = "cursorGno")
	private String cursorGno;
	/**
	 * Holds a plain String with no validation, so a value other than DEF, BP or MSA is stored
	 * unchanged.
	 */
	@Column(name = "tp")
	private String tp;//类型
	@Column(name = "twContent")
	private String twContent;
	@Column(name = "showType")
	private String showType;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getGno() {
		return gno;
	}

	public void setGno(String gno) {
		this.gno = gno;
	}

	public String getPreloadVideo() {
		return preloadVideo;
	}

	public void setPreloadVideo(String preloadVideo) {
		this.preloadVideo = preloadVideo;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public int getMaxRandomRange() {
		return maxRandomRange;
	}

	public void setMaxRandomRange(int maxRandomRange) {
		this.maxRandomRange = maxRandomRange;
	}

	public String getCursorGno() {
		return cursorGno;
	}

	public void setCursorGno(String cursorGno) {
		this.cursorGno = cursorGno;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public String getTwContent() {
		return twContent;
	}

	public void setTwContent(String twContent) {
		this.twContent = twContent;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}
	
}
