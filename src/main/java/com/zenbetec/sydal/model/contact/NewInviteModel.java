/*
 * Maps a friend invitation to the xUtils table NewInviteModel. Its columns are the inviter's oid
 * and a long lts time stamp; only oid has a getter.
 */
package com.zenbetec.sydal.model.contact;

import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A friend invitation, one row per inviter oid (NewInviteDao).
 */
@Table(name = "NewInviteModel")
public class NewInviteModel extends EntityData {

    private static final long serialVersionUID = 1084621216L;

    @Column(name = "oid")
    private String oid;
    @Column(name = "lts")
    private long lts;

    public String getOid() {
        return oid;
    }
}
