/*
 * Holds a group's profile as one record: identity and naming strings, the icon, area and tags,
 * member and admin lists, menus, paid-group settings, a coin minimum, a member count and a nested
 * notice. fromJson builds it from JSON and toJson writes it back, both through the same DataGson
 * converter, so the field names act as JSON keys in both directions. Between those calls the
 * fields are only stored and returned; no method derives one field from another.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.setting.GpInformModel;

import java.util.List;
import java.util.Map;

public class GpInfoModel extends EntityData {

    /**
     * Fixes the serialization version id; it matters only if EntityData makes the class
     * Serializable, in which case changing it makes previously serialized instances unreadable by
     * Java serialization.
     */
    private static final long serialVersionUID = 6234075479298376704L;
    private String addUserStatus; // 是否允许成员加群
    /**
     * adminIds, admins and mem are independent lists; nothing here keeps ids and contact entries
     * in step, and pc is a separate count that no code compares with mem.size().
     */
    private List<String> adminIds; // 管理员id
    private List<ContactModel> admins;// 管理员,团队管理
    private String area; // 群区域
    private String creatorOnly;
    private String ep; // 是否付费群
    /**
     * A boxed Double, so it can be null when no price is set; unboxing getePrice() into a double
     * then throws NullPointerException, unlike the int fields, which just read 0.
     */
    private Double ePrice;
    private String gno; // 群号
    private String ico; // 群头像
    private List<String> igs; // 群标签
    private String isEditName; //是否可编辑群名称(1:可以  0:不可以)
    private List<ContactModel> mem; // 群成员
    private List<Map<String, String>> menus; // 菜单
    private int minCoin; // 最小打赏金币数
    private String nk; // 群昵称
    private String nm; // 群名称
    private String oid; // 群id
    private String payNotifyStr1;
    private String payNotifyStr2;
    private String pushStatus;
    private int pc; // 群人数
    private GpInformModel notice; //群公告struct
    
    public GpInformModel getNotice() {
        return notice;
    }

    public void setNotice(GpInformModel notice) {
        this.notice = notice;
    }

    public String getPayNotifyStr1() {
        return payNotifyStr1;
    }

    public String getPayNotifyStr2() {
        return payNotifyStr2;
    }

    public void setPayNotifyStr1(String payNotifyStr1) {
        this.payNotifyStr1 = payNotifyStr1;
    }

    public String getIsEditName() {
        return isEditName;
    }

    public void setIsEditName(String isEditName) {
        this.isEditName = isEditName;
    }

    public void setMinCoin(int minCoin) {
        this.minCoin = minCoin;
    }

    public int getMinCoin() {
        return minCoin;
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    private String tipsUrl; // 文章URL
    private List<String> tags;

    /**
     * Held apart from igs; both are string lists and no code here links them.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public Double getePrice() {
        return ePrice;
    }

    public void setePrice(Double ePrice) {
        this.ePrice = ePrice;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getNk() {
        return nk;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this model and in a
     * later toJson; like every list getter here, it returns null if the list was never set.
     */
    public List<ContactModel> getMem() {
        return mem;
    }

    public void setMem(List<ContactModel> mem) {
        this.mem = mem;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<String> getIgs() {
        return igs;
    }

    public void setIgs(List<String> igs) {
        this.igs = igs;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getCreatorOnly() {
        return creatorOnly;
    }

    public void setCreatorOnly(String creatorOnly) {
        this.creatorOnly = creatorOnly;
    }

    public List<String> getAdminIds() {
        return adminIds;
    }

    public void setAdminIds(List<String> adminIds) {
        this.adminIds = adminIds;
    }

    public String getAddUserStatus() {
        return addUserStatus;
    }

    public void setAddUserStatus(String addUserStatus) {
        this.addUserStatus = addUserStatus;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }

    public List<ContactModel> getAdmins() {
        return admins;
    }

    public void setAdmins(List<ContactModel> admins) {
        this.admins = admins;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public List<Map<String, String>> getMenus() {
        return menus;
    }

    public void setMenus(List<Map<String, String>> menus) {
        this.menus = menus;
    }

    public static GpInfoModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GpInfoModel.class);
    }

    /**
     * Static, so the model is passed in; it writes the fields the converter sees, and null fields
     * appear only if that converter is set to serialize nulls.
     */
    public static String toJson(GpInfoModel model) {
        return DataGson.getInstance().toJson(model);
    }

}
