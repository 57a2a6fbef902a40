/*
 * Extends EntityData with one list, pics, of PicWall entries, stored and returned as the same
 * reference.
 */
package com.zenbetec.sydal.model.openpic;

import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

/**
 * 图墙
 */
public class PicWallResp extends EntityData {


    private static final long serialVersionUID = -5237652346541536748L;

    /**
     * Package-private, so same-package code can bypass the accessors.
     */
    List<PicWall> pics;

    public List<PicWall> getPics() {
        return pics;
    }

    public void setPics(List<PicWall> pics) {
        this.pics = pics;
    }


}
