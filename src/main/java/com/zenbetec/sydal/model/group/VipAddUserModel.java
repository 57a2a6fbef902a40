/*
 * Holds the data for adding a user (tip texts, a recharge value, an amount, a deposit link, the
 * selfTips and goSelf values and a pay-to-add status), read from JSON through the shared DataGson
 * instance. There is no toJson helper here.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class VipAddUserModel extends EntityData {

    private String addTips;
    private String recharge;
    /**
     * A float amount with about seven significant digits and binary fractions, so a value like 0.1
     * is approximate; format it with rounding before showing it.
     */
    private float amount;
    private String depositUrl;

    public String getSelfTips() {
        return selfTips;
    }

    public void setSelfTips(String selfTips) {
        this.selfTips = selfTips;
    }

    public String getGoSelf() {
        return goSelf;
    }

    public void setGoSelf(String goSelf) {
        this.goSelf = goSelf;
    }

    private String selfTips;
    private String goSelf;

    public String getPayAddFriendStatus() {
        return payAddFriendStatus;
    }

    public void setPayAddFriendStatus(String payAddFriendStatus) {
        this.payAddFriendStatus = payAddFriendStatus;
    }

    /**
     * The status is kept as text; nothing here restricts which values it may take.
     */
    private String payAddFriendStatus;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getAddTips() {
        return addTips;
    }

    public void setAddTips(String addTips) {
        this.addTips = addTips;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public String getDepositUrl() {
        return depositUrl;
    }

    public void setDepositUrl(String depositUrl) {
        this.depositUrl = depositUrl;
    }


    public static VipAddUserModel fromJson(final String json) {
        return DataGson.getInstance().fromJson(json, VipAddUserModel.class);
    }
}
