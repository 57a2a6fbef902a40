/*
 * Maps a two-column xUtils table, GpStatementModel, that holds the enter and gno texts, each read
 * and written only through its plain getter and setter.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/***
 * 群组协议
 */

@Table(name = "GpStatementModel")
public class GpStatementModel extends EntityData{


    @Column(name="enter")
    private String enter;
    @Column(name="gno")
    private String gno;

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
}
