package com.zenbetec.sydal.model;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

/**
 * Holds the gno, status and exists strings as plain fields, filled from JSON by fromJson through
 * the shared DataGson instance; GpPhoneResp nests this class under its data field, and absent keys
 * leave fields null.
 */
public class GpPhoneModel extends EntityData {

    private String gno;
    private String status;
    private String exists;

    public String getExists() {
        return exists;
    }

    public void setExists(String exists) {
        this.exists = exists;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static GpPhoneModel fromJson(String json){
        return DataGson.getInstance().fromJson(json, GpPhoneModel.class);
    }

}
