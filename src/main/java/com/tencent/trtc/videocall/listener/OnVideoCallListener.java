/*
 * Callback contract that reports call events by code, and errors with a member's id and name.
 */
package com.tencent.trtc.videocall.listener;

public interface OnVideoCallListener {
    void onEvetnCall(int eventCode);
    void onEvetnErrorCall(int code,String openId,String name);
}
