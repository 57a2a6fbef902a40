package com.zenbetec.sydal.model.group;

import java.io.Serializable;

/**
 * One option of a checkbox prompt; flag "Y" marks it chosen.
 * Not an EntityData: its String id would clash with EntityData.id in Gson.
 */
public class UpChooseItemModel implements Serializable {

    private static final long serialVersionUID = 2998661932L;

    private String id;
    private String title;
    private String flag;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
