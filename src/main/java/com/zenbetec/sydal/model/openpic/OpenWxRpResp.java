/*
 * Adds one String field, myReward, to EntityData and offers a static factory that parses a JSON
 * string into a new instance.
 */
package com.zenbetec.sydal.model.openpic;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * 微信红包
 */
public class OpenWxRpResp extends EntityData {
    private String myReward;

    public String getMyReward() {
        return myReward;
    }

    public void setMyReward(String myReward) {
        this.myReward = myReward;
    }

    /**
     * Returns the parser's result directly, with no checks on it here.
     */
    public static OpenWxRpResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, OpenWxRpResp.class);
    }
}
