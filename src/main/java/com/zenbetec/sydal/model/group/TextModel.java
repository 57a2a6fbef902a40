/*
 * Holds a text message's content (the text, keywords, an atOid value, a link, an auto-response
 * type code and an optional quoted MsgModel) and converts it to and from JSON through the shared
 * DataGson instance.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

public class TextModel extends EntityData {

    private static final long serialVersionUID = -3366052410565545640L;
    private List<String> keywords;
    private String text;
    private String atOid;
    /**
     * Starts false on a new instance; within this class only setShowAllText writes it.
     */
    private boolean ShowAllText;

    private String url;//图片消息跳转
    /**
     * The type code is text, so "-1" includes its sign and must be matched as a string.
     */
    private String autoResType;//-1 免费打印 1仅提醒 2仅播报 3提醒且播报 4LOGO,5套内餐，6套餐

    public MsgModel getQuoteMsg() {
        return quoteMsg;
    }

    public void setQuoteMsg(MsgModel quoteMsg) {
        this.quoteMsg = quoteMsg;
    }

    /**
     * Holds a reference to another message model, so a quote is carried inside this one rather
     * than looked up by id.
     */
    private MsgModel quoteMsg;

    public String getAtOid() {
        return atOid;
    }

    public void setAtOid(String atOid) {
        this.atOid = atOid;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShowAllText() {
        return ShowAllText;
    }

    public void setShowAllText(boolean showAllText) {
        ShowAllText = showAllText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAutoResType() {
        return autoResType;
    }

    public void setAutoResType(String autoResType) {
        this.autoResType = autoResType;
    }

    public static TextModel fromJson(final String json) {
        return DataGson.getInstance().fromJson(json, TextModel.class);
    }

    public static String toJson(final TextModel model) {
        return DataGson.getInstance().toJson(model);
    }
}
