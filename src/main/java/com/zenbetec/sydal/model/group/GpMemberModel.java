/*
 * Parses one page of a group's member list with the shared DataGson instance. The page holds the
 * members as ContactModel entries, the page number pn and the page count pt.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;

/**
 * A page of group members: pn is the page, pt the page count.
 */
public class GpMemberModel extends EntityData {

    private static final long serialVersionUID = 2997958612L;

    /**
     * Null, not empty, when the reply has no mem key.
     */
    private List<ContactModel> mem;
    /**
     * pn and pt stay 0 when the JSON leaves them out.
     */
    private int pn;
    private int pt;

    public List<ContactModel> getMem() {
        return mem;
    }

    public int getPn() {
        return pn;
    }

    public int getPt() {
        return pt;
    }

    public static GpMemberModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GpMemberModel.class);
    }
}
