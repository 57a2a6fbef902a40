package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Last time stamp (lts) seen for a url or other key, one row per key (AppDao).
 */
@Table(name = "TimeModel")
public class TimeModel extends EntityData {

    private static final long serialVersionUID = 1848428975L;

    @Column(name = "url")
    private String url;
    @Column(name = "lts")
    private String lts;

    public String getUrl() {
        return url;
    }

    public String getLts() {
        return lts;
    }

    public void setLts(String lts) {
        this.lts = lts;
    }

    public void seturl(String url) {
        this.url = url;
    }

}
