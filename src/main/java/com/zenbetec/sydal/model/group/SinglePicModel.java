/*
 * Holds one image entry (size, address, emoji flag and emoji id) and converts it to and from JSON
 * through the shared DataGson instance.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class SinglePicModel extends EntityData {

    private static final long serialVersionUID = 270756749379953388L;

    /**
     * Width and height are text, so layout code must parse them before computing; for example
     * "300" by "200" gives an aspect ratio of 1.5.
     */
    private String w; //图片宽度
    private String h; //图片高度

    private String img;
    /**
     * The emoji flag is kept as a string, so it is compared as text rather than tested as a
     * boolean.
     */
    private String isEmoji;

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getIsEmoji() {
        return isEmoji;
    }

    public void setIsEmoji(String isEmoji) {
        this.isEmoji = isEmoji;
    }

    public String getEmoId() {
        return emoId;
    }

    public void setEmoId(String emoId) {
        this.emoId = emoId;
    }

    private String emoId;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public static SinglePicModel fromJson(final String json) {
        return DataGson.getInstance().fromJson(json, SinglePicModel.class);
    }

    public static String toJson(final SinglePicModel model) {
        return DataGson.getInstance().toJson(model);
    }
}
