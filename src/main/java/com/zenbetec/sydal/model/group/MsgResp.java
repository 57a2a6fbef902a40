/*
 * Wraps two lists of MsgModel and an int, filled by fromJson through the object from
 * DataGson.getInstance(). Neither list has a default, so getDatas and getMsgs return null, not an
 * empty list, when nothing has set them. Callers must check before iterating.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

public class MsgResp extends EntityData {
    private static final long serialVersionUID = 6682029259924269635L;
    private List<MsgModel> datas;
    private List<MsgModel> msgs;
    private int pt;

    public List<MsgModel> getDatas() {
        return datas;
    }

    public void setDatas(List<MsgModel> datas) {
        this.datas = datas;
    }

    public int getPt() {
        return pt;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public List<MsgModel> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<MsgModel> msgs) {
        this.msgs = msgs;
    }

    public static MsgResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, MsgResp.class);
    }
}
