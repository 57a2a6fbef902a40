/*
 * Parses the mini-program version reply with the shared DataGson instance into a data list of
 * UniAppVerModel entries.
 */
package com.zenbetec.ihisapp.act.common.model;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

public class UniAppVerResp extends EntityData {
    /**
     * Null when the JSON has no data key.
     */
    private List<UniAppVerModel> data;

    public List<UniAppVerModel> getData() {
        return data;
    }

    public static UniAppVerResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, UniAppVerResp.class);
    }
}
