/*
 * Parses a link-carrying message body with the shared DataGson instance and keeps url; JSON keys
 * that match no field are ignored.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * A message body that carries a link.
 */
public class NewsMsgModel extends EntityData {

    private static final long serialVersionUID = 3516566049L;

    private String url;

    public String getUrl() {
        return url;
    }

    public static NewsMsgModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, NewsMsgModel.class);
    }
}
