package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

/**
 * A menu entry in the header of a group; hrefType "web" opens menuUrl, "group" opens the group menuUrl names.
 */
public class HeadMenusModel extends EntityData {

    private static final long serialVersionUID = 2615547943L;

    private String menuName;
    private String menuIcon;
    private String menuUrl;
    private String hrefType;

    public String getMenuName() {
        return menuName;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getHrefType() {
        return hrefType;
    }
}
