/*
 * Parses a location message body from its JSON text into string fields, which are read only
 * through getters.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * Body of a location message (tp 30).
 */
public class MsgLocModel extends EntityData {

    private static final long serialVersionUID = 3688114651L;

    private String des;
    private String img;
    private String str;
    // place: district, city and country names, coordinates (as sent to /app_im/msg/saveLocate)
    private String nm;
    private String ct;
    private String sta;
    /**
     * Coordinates stay strings, so callers parse them themselves and get null when a key is
     * absent.
     */
    private String lat;
    private String lng;

    public String getDes() {
        return des;
    }

    public String getImg() {
        return img;
    }

    public String getStr() {
        return str;
    }

    public String getNm() {
        return nm;
    }

    public String getCt() {
        return ct;
    }

    public String getSta() {
        return sta;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Field names are the JSON keys, so renaming a field stops that value from being parsed.
     */
    public static MsgLocModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, MsgLocModel.class);
    }
}
