package com.zenbetec.sydal.model.videocall;

import com.zenbetec.sydal.model.base.EntityData;

/**
 * The room of a video call: who opened it, its id and type ("audio"/"video").
 */
public class VcRmModel extends EntityData {

    private static final long serialVersionUID = 1609818636L;

    private String oid;
    private String roomId;
    private String roomType;

    public String getOid() {
        return oid;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomType() {
        return roomType;
    }
}
