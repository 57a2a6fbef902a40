/*
 * Holds red packet data (a remark, an id, the two signature fields, the validity value and pmid),
 * read from JSON through the shared DataGson instance.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class RedPModel extends EntityData {

    /**
     * Pinned so that Java serialization keeps accepting earlier serialized forms after fields
     * change.
     */
    private static final long serialVersionUID = 4155676123276773466L;
    private String remark;
    private String rpId;
    private String nt;//签名
    private String sign;//验签
    /**
     * A boxed Long, so it can be null; unboxing a null into a long throws NullPointerException.
     */
    private Long sts;//固定时效
    private String pmid;

    public String getRemark() {
        return remark;
    }

    public String getRpId() {
        return rpId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public String getNt() {
        return nt;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Long getSts() {
        return sts;
    }

    public void setSts(Long sts) {
        this.sts = sts;
    }

    public String getPmid() {
        return pmid;
    }

    public void setPmid(String pmid) {
        this.pmid = pmid;
    }

    /**
     * Only a reader is provided; there is no matching toJson here.
     */
    public static RedPModel fromJson(final String json) {
        return DataGson.getInstance().fromJson(json, RedPModel.class);
    }
}
