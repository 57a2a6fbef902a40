package com.zenbetec.sydal.model;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SysSettingModel")
public class SysSettingModel extends EntityData {



    /**
     * Renaming a field changes the JSON key Gson reads but not the column, since the column name
     * is set explicitly here.
     */
    @Column(name = "groupPageHeadImg")
    private String groupPageHeadImg;
    @Column(name = "groupPageHeadTxt2")
    private String groupPageHeadTxt2;
    @Column(name = "sysMsgTextColor")
    private String sysMsgTextColor;

    @Column(name = "meMsgColor")
    private String meMsgColor;

    @Column(name = "heMsgColor")
    private String heMsgColor;
    @Column(name = "groupPageHeadTxt1")
    private String groupPageHeadTxt1;

    public String getMsgPageBackgroundColor() {
        return msgPageBackgroundColor;
    }

    public void setMsgPageBackgroundColor(String msgPageBackgroundColor) {
        this.msgPageBackgroundColor = msgPageBackgroundColor;
    }

    /**
     * Placed after its accessors like sysMsgColor below; its position in the class does not affect
     * the column or the JSON mapping.
     */
    @Column(name = "msgPageBackgroundColor")
    private String msgPageBackgroundColor;

    public String getSysMsgColor() {
        return sysMsgColor;
    }

    public void setSysMsgColor(String sysMsgColor) {
        this.sysMsgColor = sysMsgColor;
    }

    @Column(name = "sysMsgColor")
    private String sysMsgColor;


    public String getGroupPageHeadImg() {
        return groupPageHeadImg;
    }

    public void setGroupPageHeadImg(String groupPageHeadImg) {
        this.groupPageHeadImg = groupPageHeadImg;
    }

    public String getGroupPageHeadTxt2() {
        return groupPageHeadTxt2;
    }

    public void setGroupPageHeadTxt2(String groupPageHeadTxt2) {
        this.groupPageHeadTxt2 = groupPageHeadTxt2;
    }


    public String getSysMsgTextColor() {
        return sysMsgTextColor;
    }

    public void setSysMsgTextColor(String sysMsgTextColor) {
        this.sysMsgTextColor = sysMsgTextColor;
    }


    public String getMeMsgColor() {
        return meMsgColor;
    }

    public void setMeMsgColor(String meMsgColor) {
        this.meMsgColor = meMsgColor;
    }

    public String getHeMsgColor() {
        return heMsgColor;
    }

    public void setHeMsgColor(String heMsgColor) {
        this.heMsgColor = heMsgColor;
    }

    public String getGroupPageHeadTxt1() {
        return groupPageHeadTxt1;
    }

    public void setGroupPageHeadTxt1(String groupPageHeadTxt1) {
        this.groupPageHeadTxt1 = groupPageHeadTxt1;
    }

    /**
     * A parsed object has not been stored; saving it takes a separate DbManager call.
     */
    public static SysSettingModel fromJson(String json){
        return DataGson.getInstance().fromJson(json, SysSettingModel.class);
    }
}
