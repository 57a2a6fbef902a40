/*
 * Holds a list of ContactModel entries that fromJson fills by parsing a JSON string into the usrs
 * field through the shared DataGson instance.
 */
package com.zenbetec.sydal.model.videocall;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;

import java.util.List;

public class UsrsResp extends EntityData {

    public List<ContactModel> getUsrs() {
        return usrs;
    }

    public void setUsrs(List<ContactModel> usrs) {
        this.usrs = usrs;
    }

    private List<ContactModel> usrs;

    public static UsrsResp fromJson(String res) {
        return DataGson.getInstance().fromJson(res, UsrsResp.class);
    }
}
