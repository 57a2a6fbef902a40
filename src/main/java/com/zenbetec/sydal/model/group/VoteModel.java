/*
 * Parses a vote message body with the shared DataGson instance: the vote id, title, image, link
 * and options.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

/**
 * Body of a vote message (tp 180/550); ops are the options.
 */
public class VoteModel extends EntityData {

    private static final long serialVersionUID = 1962095027L;

    private String vid;
    private String title;
    private String img;
    private String url;
    /**
     * Declared as List<Object>, so Gson gives each option in generic form, a map for a JSON object
     * or a Double for a number, and callers must cast it.
     */
    private List<Object> ops;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public List<Object> getOps() {
        return ops;
    }

    public static VoteModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, VoteModel.class);
    }
}
