package com.zenbetec.sydal.model;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * Wraps a response whose data object is parsed into a GpPhoneModel by the same DataGson call that
 * reads the outer JSON.
 */
public class GpPhoneResp extends EntityData {

    private GpPhoneModel data;

    public GpPhoneModel getData() {
        return data;
    }

    public void setData(GpPhoneModel data) {
        this.data = data;
    }

    public static GpPhoneResp fromJson(String json){
        return DataGson.getInstance().fromJson(json, GpPhoneResp.class);
    }

}
