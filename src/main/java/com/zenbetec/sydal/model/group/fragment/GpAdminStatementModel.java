/*
 * Database entity mapped through xUtils annotations to the GpAdminStatementModel table, keeping
 * two text columns, a long tm and an int cnt, each exposed by a matching getter and setter.
 */
package com.zenbetec.sydal.model.group.fragment;

import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "GpAdminStatementModel")
public class GpAdminStatementModel extends EntityData {

    @Column(name = "enter")
    private String enter;
    @Column(name = "gno")
    private String gno;
    /**
     * tm is a long column and cnt an int, so both read as 0 until set.
     */
    @Column(name = "tm")
    private long tm;
    @Column(name = "cnt")
    private int cnt;

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
