/*
 * Stores a draft message as an xUtils table row: the gno it belongs to, its text and the
 * identifier of the friend it mentions with at, keyed by a long id.
 */
package com.zenbetec.sydal.model.group;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="DraftMsgModel")
public class DraftMsgModel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * isId marks this as the primary key column. It has no getter or setter, so only subclasses
	 * and classes in the same package can read it directly.
	 */
	@Column(name = "id", isId = true)
	protected long id;
	@Column(name = "gno")
	private String gno;
	@Column(name = "txt")
	private String txt;

	/** at的好友标识 */
	@Column(name = "atOid")
	private String atOid;
	
	public String getGno() {
		return gno;
	}
	public void setGno(String gno) {
		this.gno = gno;
	}
	public String getTxt() {
		return txt;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public String getAtOid() {
		return atOid;
	}
	public void setAtOid(String atOid) {
		this.atOid = atOid;
	}
	
	
}
