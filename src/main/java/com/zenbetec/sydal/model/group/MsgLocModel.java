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

    public String getDes() {
        return des;
    }

    public String getImg() {
        return img;
    }

    public String getStr() {
        return str;
    }

    public static MsgLocModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, MsgLocModel.class);
    }
}
