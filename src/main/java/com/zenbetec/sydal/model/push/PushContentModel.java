/*
 * Parses a push body into gno and content through the shared DataGson instance. Neither field has
 * a setter, so both get their values only from parsing.
 */
package com.zenbetec.sydal.model.push;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * Body of a group push (G4/G5).
 */
public class PushContentModel extends EntityData {

    private static final long serialVersionUID = 2423941676L;

    private String gno;
    private String content;

    public String getGno() {
        return gno;
    }

    public String getContent() {
        return content;
    }

    public static PushContentModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, PushContentModel.class);
    }
}
