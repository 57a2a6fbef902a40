/*
 * Parses a system message or action text body with the shared DataGson instance. The body has txt,
 * title, notify, icon and time strings plus a list of string maps.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;
import java.util.Map;

/**
 * Body of a system message (tp 9999/9998/9997) and of an action text; params entries hold k, v, url, tp.
 */
public class SysMsgModel extends EntityData {

    private static final long serialVersionUID = 908063122L;

    private String txt;
    private String title;
    private String notify;
    private String icon;
    private String time;
    /**
     * Gson builds each map from the declared Map<String, String> type. Numbers and booleans are
     * turned into strings, but a nested object or array as a value makes fromJson throw.
     */
    private List<Map<String, String>> params;

    public String getTxt() {
        return txt;
    }

    public String getTitle() {
        return title;
    }

    public String getNotify() {
        return notify;
    }

    public String getIcon() {
        return icon;
    }

    public String getTime() {
        return time;
    }

    public List<Map<String, String>> getParams() {
        return params;
    }

    public static SysMsgModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SysMsgModel.class);
    }
}
