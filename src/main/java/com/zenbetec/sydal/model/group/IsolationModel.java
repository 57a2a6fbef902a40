/*
 * Reads the user's isolation state, "Y" or "N", from a JSON reply with the shared DataGson
 * instance.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * Isolation state of the user ("Y"/"N").
 */
public class IsolationModel extends EntityData {

    private static final long serialVersionUID = 3640712381L;

    /**
     * Null when the reply has no st key.
     */
    private String st;

    public String getSt() {
        return st;
    }

    public static IsolationModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, IsolationModel.class);
    }
}
