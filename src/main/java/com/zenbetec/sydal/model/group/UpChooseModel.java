/*
 * Holds a title and a list of UpChooseItemModel entries, converted to and from JSON through the
 * shared DataGson instance.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

public class UpChooseModel extends EntityData {

    private String title;
    /**
     * Held by reference; the getter returns this same list, so adding or removing items through it
     * changes the model.
     */
    private List<UpChooseItemModel> checkboxList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<UpChooseItemModel> getCheckboxList() {
        return checkboxList;
    }

    public void setCheckboxList(List<UpChooseItemModel> checkboxList) {
        this.checkboxList = checkboxList;
    }


    public static UpChooseModel fromJson(final String json) {
        return DataGson.getInstance().fromJson(json, UpChooseModel.class);
    }

    public static String toJson(final UpChooseModel model) {
        return DataGson.getInstance().toJson(model);
    }
}
