/*
 * One chat message, used both as a JSON payload and as an xUtils row in the MsgModel table. Most
 * fields carry @Column and are saved. specialUsr, playAudioBeStop, isPlay and isFromChatNoti have
 * none, so they exist only in memory and reset after a reload. Two accessors hold logic:
 * createTmpid assigns a local placeholder id once, and getRlts falls back to lts when rlts is
 * zero. fromJson and toJson go through the object from DataGson.getInstance().
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.tool.Tool;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MsgModel")
public class MsgModel extends EntityData {
    private static final long serialVersionUID = 7102815484515704217L;
    /**
     * Type codes exposed for callers; the class itself stores any string in its type fields
     * without checking it against these.
     */
    public static final String MSG_TYPE_GP = "gp";
    public static final String MSG_TYPE_DI = "di";
    public static final String MSG_TYPE_SQ = "sq";
    /**
     * Single-letter flag values for callers; as with the codes above, no setter here restricts a
     * field to them.
     */
    public static final String OLD_MSG = "Y";
    public static final String NEW_MSG = "N";
    @Column(name = "sid")
    private String sid;
    @Column(name = "mid")
    private String mid;
    /**
     * This and lts, rlts and glts are plain longs that default to 0; the class does not convert or
     * compare them.
     */
    @Column(name = "ults")
    private long ults;
    @Column(name = "lts")
    private long lts;
    @Column(name = "gmid")
    private String gmid;
    @Column(name = "fvr")
    private long fvr;
    @Column(name = "bf")
    private String bf;
    /**
     * Placeholder identifier written by createTmpid. It is persisted, so a reloaded row keeps the
     * same value.
     */
    @Column(name = "tmpid")
    private String tmpid;
    @Column(name = "gpType")
    private String gpType;
    @Column(name = "ico")
    private String ico;
    /**
     * Zero means unset, and getRlts then returns lts instead. A stored 0 and a real value of 0
     * therefore look the same through the getter.
     */
    @Column(name = "rlts")
    private long rlts;        //实际更新时间
    @Column(name = "isAdmin")
    private String isAdmin;
    private boolean specialUsr;
    @Column(name = "isAutoReply")
    private String isAutoReply;    //是否是自动回复
    @Column(name = "privateName")
    private String privateName;
    @Column(name = "privateImg")
    private String privateImg;
    @Column(name = "gno")
    private String gno;
    @Column(name = "ver")
    private String ver;
    @Column(name = "msg")
    private String msg;
    @Column(name = "img")
    private String img;
    @Column(name = "oid")
    private String oid;
    @Column(name = "nm")
    private String nm;
    @Column(name = "tp")
    private String tp;
    @Column(name = "msgType")
    private String msgType;
    @Column(name = "tags")
    private String tags;
    @Column(name = "title")
    private String title;
    @Column(name = "isVl")
    private String isVl;
    @Column(name = "col")
    private String col;
    @Column(name = "left")
    private long left;
    @Column(name = "isBs")
    private String isBs;
    /**
     * Persisted int defaulting to 0; the class neither sorts by it nor checks its range.
     */
    @Column(name = "rank")
    private int rank;
    @Column(name = "glts")
    private long glts;
    @Column(name = "isSelected")
    private String isSelected;
    @Column(name = "isCommitting")
    private String isCommitting;
    @Column(name = "isShow")
    private String isShow;
    /**
     * This field and isFromChatNoti are unannotated, so they hold values only for the lifetime of
     * the object.
     */
    private String playAudioBeStop;
    /**
     * Set to zero, the same as the int default. It is not persisted, so any playing state is lost
     * on reload.
     */
    private int isPlay = 0;
    @Column(name = "showAllState")
    private int showAllState;
    @Column(name = "st")
    private String st;
    @Column(name = "isReq")
    private String isReq;
    private String isFromChatNoti;
    @Column(name = "styles")
    private String styles;
    @Column(name = "subTitle")
    private String subTitle;
    @Column(name = "twShowTp")
    private String twShowTp;
    @Column(name = "isRead")
    private String isRead;

    public String getIsAutoReply() {
        return isAutoReply;
    }

    public void setIsAutoReply(String isAutoReply) {
        this.isAutoReply = isAutoReply;
    }

    public boolean isSpecialUsr() {
        return specialUsr;
    }

    public void setSpecialUsr(boolean specialUsr) {
        this.specialUsr = specialUsr;
    }

    public String getPrivateName() {
        return privateName;
    }

    public void setPrivateName(String privateName) {
        this.privateName = privateName;
    }

    public String getPrivateImg() {
        return privateImg;
    }

    public void setPrivateImg(String privateImg) {
        this.privateImg = privateImg;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsCommitting() {
        return isCommitting;
    }

    public void setIsCommitting(String isCommitting) {
        this.isCommitting = isCommitting;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getLts() {
        return lts;
    }

    public void setLts(long lts) {
        this.lts = lts;
    }

    public String getGmid() {
        return gmid;
    }

    public void setGmid(String gmid) {
        this.gmid = gmid;
    }

    public long getFvr() {
        return fvr;
    }

    public void setFvr(long fvr) {
        this.fvr = fvr;
    }

    public String getBf() {
        return bf;
    }

    public void setBf(String bf) {
        this.bf = bf;
    }

    public String getTmpid() {
        return tmpid;
    }

    public void setTmpid(String tmpid) {
        this.tmpid = tmpid;
    }

    /**
     * Returns the existing tmpid when Tool.isEmpty reports it as non-empty. Otherwise it builds
     * one from the current time in milliseconds and keeps it. For example, at a clock reading of
     * 1234 ms the id becomes "tmpMid_1234", and later calls return that same string. The value
     * depends only on the clock, so two instances filled in the same millisecond get equal ids.
     */
    public String createTmpid() {
        // Only fills an empty id, so a value from setTmpid or from the database is never
        // overwritten.
        if (Tool.isEmpty(tmpid))
            tmpid = "tmpMid_" + (new Date().getTime());
        return tmpid;
    }

    public String getGpType() {
        return gpType;
    }

    public void setGpType(String gpType) {
        this.gpType = gpType;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getIsVl() {
        return isVl;
    }

    public void setIsVl(String isVl) {
        this.isVl = isVl;
    }

    public String getIsReq() {
        return isReq;
    }

    public void setIsReq(String isReq) {
        this.isReq = isReq;
    }

    /**
     * Returns rlts when it is non-zero and lts otherwise. With rlts 0 and lts 500 the result is
     * 500; with rlts 700 and lts 500 it is 700. setRlts still stores the raw value, so the field
     * and the getter can differ.
     */
    public long getRlts() {
        return (rlts == 0) ? lts : rlts;
    }

    public void setRlts(long rlts) {
        this.rlts = rlts;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public long getUlts() {
        return ults;
    }

    public void setUlts(long ults) {
        this.ults = ults;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLeft() {
        return left;
    }

    public void setLeft(long left) {
        this.left = left;
    }

    public String getIsBs() {
        return isBs;
    }

    public void setIsBs(String isBs) {
        this.isBs = isBs;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getGlts() {
        return glts;
    }

    public void setGlts(long glts) {
        this.glts = glts;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public int getShowAllState() {
        return showAllState;
    }

    public void setShowAllState(int showAllState) {
        this.showAllState = showAllState;
    }

    public String getPlayAudioBeStop() {
        return playAudioBeStop;
    }

    public void setPlayAudioBeStop(String playAudioBeStop) {
        this.playAudioBeStop = playAudioBeStop;
    }

    public String getIsFromChatNoti() {
        return isFromChatNoti;
    }

    public void setIsFromChatNoti(String isFromChatNoti) {
        this.isFromChatNoti = isFromChatNoti;
    }

    public String getStyles() {
        return styles;
    }

    public void setStyles(String styles) {
        this.styles = styles;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTwShowTp() {
        return twShowTp;
    }

    public void setTwShowTp(String twShowTp) {
        this.twShowTp = twShowTp;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    /**
     * Pairs with toJson below; both use the same object from DataGson.getInstance(), so field
     * naming matches between reading and writing.
     */
    public static MsgModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, MsgModel.class);
    }

    public static String toJson(MsgModel obj) {
        return DataGson.getInstance().toJson(obj);
    }
}
