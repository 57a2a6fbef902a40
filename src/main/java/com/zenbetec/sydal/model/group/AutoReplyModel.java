package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

/**
 * One auto-reply of a group: keyword, message type and the message body as JSON text.
 */
public class AutoReplyModel extends EntityData {

    private static final long serialVersionUID = 3664011028L;

    private String repId;
    private String keyword;
    private String msgTp;
    private String msg;
    private String cont;

    public String getRepId() {
        return repId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getMsgTp() {
        return msgTp;
    }

    public String getMsg() {
        return msg;
    }

    public String getCont() {
        return cont;
    }
}
