package com.zenbetec.sydal.model.openpic;

import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Whether the user liked a recommended post (mid), one row per mid (RcmLikeDao).
 */
@Table(name = "RcmLikeModel")
public class RcmLikeModel extends EntityData {

    private static final long serialVersionUID = 719661947L;

    @Column(name = "mid")
    private String mid;
    @Column(name = "isLike")
    private String isLike;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
