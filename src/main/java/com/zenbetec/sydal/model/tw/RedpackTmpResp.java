package com.zenbetec.sydal.model.tw;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * Reply of saving a red packet draft; only error and error_description are read.
 */
public class RedpackTmpResp extends EntityData {

    private static final long serialVersionUID = 750156603L;


    public static RedpackTmpResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, RedpackTmpResp.class);
    }
}
