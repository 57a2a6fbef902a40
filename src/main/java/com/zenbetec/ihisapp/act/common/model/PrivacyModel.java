/*
 * Maps to the PrivacyModel table through xUtils, with isConfirm as its single string column.
 * PrivacyDao saves and reads this row.
 */
package com.zenbetec.ihisapp.act.common.model;

import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PrivacyModel")
public class PrivacyModel extends EntityData {
    @Column(name = "isConfirm")
    protected String isConfirm;

    public String getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(String isConfirm) {
        this.isConfirm = isConfirm;
    }
}
