/*
 * Parses a reply through the shared DataGson instance and exposes its sign field, which has no
 * setter and is filled only by parsing.
 */
package com.zenbetec.sydal.model.videocall;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * Reply carrying the video call user signature.
 */
public class SignModel extends EntityData {

    private static final long serialVersionUID = 4167779288L;

    private String sign;

    public String getSign() {
        return sign;
    }

    public static SignModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SignModel.class);
    }
}
