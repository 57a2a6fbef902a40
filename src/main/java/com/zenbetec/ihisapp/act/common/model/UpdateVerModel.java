package com.zenbetec.ihisapp.act.common.model;

import com.zenbetec.sydal.model.base.DataGson;

/**
 * The app version the server offers (/app_im/usr/v2/gVer). It does not extend EntityData: its own
 * {@code code} (the version code) would clash with EntityData's field of that name in Gson.
 */
public class UpdateVerModel {
    private String code;
    private String ver;
    private String desc;
    private String downloadUrl;

    public String getCode() {
        return code;
    }

    public String getVer() {
        return ver;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public static UpdateVerModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, UpdateVerModel.class);
    }

    public static String toJson(UpdateVerModel model) {
        return DataGson.getInstance().toJson(model);
    }
}
