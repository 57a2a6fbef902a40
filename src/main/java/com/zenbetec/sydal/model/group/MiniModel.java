/*
 * Holds display and routing strings: a title, images, two app identifiers, a URL, and top and
 * bottom text/image pairs. Instances are built by fromJson with the object from
 * DataGson.getInstance(); there is no toJson here. The getters return the strings unchanged, and
 * null for any that was never set.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

//小程序信息
public class MiniModel extends EntityData {

    private String title;
    private String img;
    private String appId;
    /**
     * Kept separate from appId; the class never relates the two or falls back from one to the
     * other, so callers choose which one to use.
     */
    private String oappId;
    private String url;
    private String topImg;
    private String topCont;
    private String bottomCont;
    private String bottomImg;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOappId() {
        return oappId;
    }

    public void setOappId(String oappId) {
        this.oappId = oappId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTopImg() {
        return topImg;
    }

    public void setTopImg(String topImg) {
        this.topImg = topImg;
    }

    public String getTopCont() {
        return topCont;
    }

    public void setTopCont(String topCont) {
        this.topCont = topCont;
    }

    public String getBottomCont() {
        return bottomCont;
    }

    public void setBottomCont(String bottomCont) {
        this.bottomCont = bottomCont;
    }

    public String getBottomImg() {
        return bottomImg;
    }

    public void setBottomImg(String bottomImg) {
        this.bottomImg = bottomImg;
    }

    /**
     * Returns whatever DataGson produces for the given text; no field is checked afterwards.
     */
    public static MiniModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, MiniModel.class);
    }
}
