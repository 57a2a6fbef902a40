/*
 * Maps one group admin to the xUtils table GpAdminsModel, whose only column is the admin's oid.
 */
package com.zenbetec.sydal.model.group.fragment;

import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One admin of a group (GroupModel.admins).
 */
@Table(name = "GpAdminsModel")
public class GpAdminsModel extends EntityData {

    private static final long serialVersionUID = 1543836053L;

    @Column(name = "oid")
    private String oid;
}
