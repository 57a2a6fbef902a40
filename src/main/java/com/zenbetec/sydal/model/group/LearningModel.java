/*
 * Plain holder for a name, an identifier and two message counters, with no JSON helpers and no
 * database mapping in this class.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

public class LearningModel extends EntityData {
    /**
     * The setters accept any int, so nothing keeps the read count at or below this total, or keeps
     * either one non-negative; callers comparing the two must handle that themselves.
     */
    private int learningGnoMsgTotalCnt; //群消息总数
    private String learningName; //群名
    private String learningGno;
    private int learningGnoMsgReadCnt; //群已读消息数
    public int getLearningGnoMsgTotalCnt() {
        return learningGnoMsgTotalCnt;
    }

    public void setLearningGnoMsgTotalCnt(int learningGnoMsgTotalCnt) {
        this.learningGnoMsgTotalCnt = learningGnoMsgTotalCnt;
    }

    public int getLearningGnoMsgReadCnt() {
        return learningGnoMsgReadCnt;
    }

    public void setLearningGnoMsgReadCnt(int learningGnoMsgReadCnt) {
        this.learningGnoMsgReadCnt = learningGnoMsgReadCnt;
    }


    public String getLearningName() {
        return learningName;
    }

    public void setLearningName(String learningName) {
        this.learningName = learningName;
    }

    public String getLearningGno() {
        return learningGno;
    }

    public void setLearningGno(String learningGno) {
        this.learningGno = learningGno;
    }
}
