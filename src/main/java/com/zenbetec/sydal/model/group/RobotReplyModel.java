package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Persisted by the xUtils database layer; table and column names come from the annotations, so
 * renaming a Java field leaves its column unchanged.
 */
@Table(name = "RobotReplyModel")
public class RobotReplyModel extends EntityData {

    @Column(name = "gno")
    private String gno; //群id

    @Column(name = "mid")
    private String mid; //机器人id

    @Column(name = "like")
    private String like; //匹配关键字

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    /**
     * @return the gno
     */
    public String getGno() {
        return gno;
    }

    /**
     * @param gno the gno to set
     */
    public void setGno(String gno) {
        this.gno = gno;
    }

    /**
     * @return the mid
     */
    public String getMid() {
        return mid;
    }

    /**
     * @param mid the mid to set
     */
    public void setMid(String mid) {
        this.mid = mid;
    }
}
