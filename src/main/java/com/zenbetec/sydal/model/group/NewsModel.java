/*
 * Parses a news message body with the shared DataGson instance. Its sub-article list is read into
 * NewSubMsgModel entries.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

/**
 * Body of a news/link message (tp 90); isSubsidiary "Y" means it carries sub-articles.
 */
public class NewsModel extends EntityData {

    private static final long serialVersionUID = 374093321L;

    private String title;
    private String content;
    private String pic;
    private String url;
    /**
     * A "Y"/"N" string rather than a boolean; the list below is still null whenever the JSON lacks
     * it, whatever this flag says.
     */
    private String isSubsidiary;
    /**
     * Gson builds each element from the declared generic type NewSubMsgModel.
     */
    private List<NewSubMsgModel> subsidiaryMsgList;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getIsSubsidiary() {
        return isSubsidiary;
    }

    public List<NewSubMsgModel> getSubsidiaryMsgList() {
        return subsidiaryMsgList;
    }

    public static NewsModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, NewsModel.class);
    }
}
