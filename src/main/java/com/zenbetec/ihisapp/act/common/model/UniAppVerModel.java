package com.zenbetec.ihisapp.act.common.model;

import com.zenbetec.sydal.model.base.DataGson;

/**
 * One mini program's version as the server offers it (/app_im/usr/v2/gUniappVer). Like
 * UpdateVerModel it keeps its own {@code code} and so does not extend EntityData.
 */
public class UniAppVerModel {
    private String name;
    private String code;
    private String cont;
    private String content;
    private String desc;
    private String downloadUrl;
    private String foreUpdtate;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCont() {
        return cont;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getForeUpdtate() {
        return foreUpdtate;
    }

    public static UniAppVerModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, UniAppVerModel.class);
    }
}
