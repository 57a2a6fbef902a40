package com.dalvadex.sychat.abs;

/**
 * Receives the progress text to show, e.g. "35%".
 */
public interface ProgressUpdataCallBack {

    void updata(String str);
}
