/*
 * Holds one sub-article's title, picture and link, filled by Gson when a NewsModel's
 * subsidiaryMsgList is parsed.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

/**
 * A sub-article of a channel news message.
 */
public class NewSubMsgModel extends EntityData {

    private static final long serialVersionUID = 310114837L;

    private String title;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
