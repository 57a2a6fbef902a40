package com.zenbetec.sydal.model.tw;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * Reply of the link fetch; only error and error_description are read.
 */
public class GetNewsModel extends EntityData {

    private static final long serialVersionUID = 2828031260L;


    public static GetNewsModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GetNewsModel.class);
    }
}
