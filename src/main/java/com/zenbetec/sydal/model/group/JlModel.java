/*
 * Holds a title, a body text, a list of head strings and two identifier strings, and converts
 * itself to and from JSON through the object returned by DataGson.getInstance(). Callers fill it
 * with the setters or fromJson, then read it back or pass it to toJson. Nothing here checks or
 * derives any field.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

public class JlModel extends EntityData {
    private static final long serialVersionUID = -3366052410565545640L;
    private String title;
    private String content;
    private List<String> jlHeads;
    private String openId;
    private String jlId;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this model; it is null
     * until set.
     */
    public List<String> getJlHeads() {
        return jlHeads;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJlHeads(List<String> jlHeads) {
        this.jlHeads = jlHeads;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getJlId() {
        return jlId;
    }

    public void setJlId(String jlId) {
        this.jlId = jlId;
    }

    public static JlModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, JlModel.class);
    }

    public static String toJson(JlModel obj) {
        return DataGson.getInstance().toJson(obj);
    }

}
