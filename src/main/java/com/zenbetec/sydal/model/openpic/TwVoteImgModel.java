/*
 * Groups six String fields describing a vote entry (vId, voteImg, vGno, voteTitle, url and tag),
 * each with a plain getter and setter. It extends EntityData but has no JSON helper of its own,
 * and TwContentResp holds one as its voteMsg field.
 */
package com.zenbetec.sydal.model.openpic;

import com.zenbetec.sydal.model.base.EntityData;

/**
 * 投票详情
 */
public class TwVoteImgModel extends EntityData {
    private String vId;
    private String voteImg;
    private String vGno;
    private String voteTitle;
    private String url;
    private String tag;

    /**
     * The lowercase v after get keeps the bean property name vId, equal to the field.
     */
    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public String getVoteImg() {
        return voteImg;
    }

    public void setVoteImg(String voteImg) {
        this.voteImg = voteImg;
    }

    public String getvGno() {
        return vGno;
    }

    public void setvGno(String vGno) {
        this.vGno = vGno;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
