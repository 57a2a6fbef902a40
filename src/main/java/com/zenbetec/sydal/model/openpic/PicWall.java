package com.zenbetec.sydal.model.openpic;

import com.zenbetec.sydal.model.base.EntityData;

/**
 * One picture of the picture wall: remote url and/or local path, with title and text.
 */
public class PicWall extends EntityData {

    private static final long serialVersionUID = 912707089L;

    private String url;
    private String path;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
