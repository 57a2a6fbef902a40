/*
 * Carries a yes/no flag and one nested SingleInfoModel, built from JSON through fromJson; this
 * class has no toJson counterpart.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class JudgeDocModel extends EntityData {

    /**
     * Defaults to false when it is never set.
     */
    private boolean existsDoctor;
    private SingleInfoModel singleGp;

    public boolean isExistsDoctor() {
        return existsDoctor;
    }

    public void setExistsDoctor(boolean existsDoctor) {
        this.existsDoctor = existsDoctor;
    }

    public SingleInfoModel getSingleGp() {
        return singleGp;
    }

    public void setSingleGp(SingleInfoModel singleGp) {
        this.singleGp = singleGp;
    }

    public static JudgeDocModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, JudgeDocModel.class);
    }
}
