package com.zenbetec.sydal.model.base;

/**
 * Carries one HTTP result from HttpUtil to its Handler: the reply text (or error text), the
 * error, and an id the caller sets to tell its requests apart. toString gives the reply text,
 * so handlers can read msg.obj.toString() whether obj is this or a plain String.
 */
public class RespData {

    private String resultJson;
    private Throwable throwable;
    private String reqId;

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    @Override
    public String toString() {
        return resultJson;
    }
}
