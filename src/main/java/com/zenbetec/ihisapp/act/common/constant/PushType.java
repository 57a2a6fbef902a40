/*
 * String codes that identify kinds of pushed notifications. Codes with the same letter prefix form
 * a family numbered from 1, while the word codes stand alone.
 */
package com.zenbetec.ihisapp.act.common.constant;

public class PushType {
    public static final String FRIEND_INVITE = "F1";
    public static final String FRIEND_ACCEPT = "F2";
    public static final String FRIEND_DEL = "F3";
    public static final String FRIEND_FIND = "F4";
    public static final String GROUP_NEW = "G1";
    public static final String GROUP_DISMISS = "G2";
    public static final String GROUP_DEL = "G3";
    public static final String GROUP_DISA_SENDMSG = "G4";
    public static final String GROUP_DISA_FROM_ADMIN_SENDMSG = "G5";
    public static final String MSG_NEW = "M1";
    public static final String MSG_DEL = "M2";
    /**
     * These codes do not follow the letter-and-number pattern of the others, so code that switches
     * on the prefix letter will not match them.
     */
    public static final String LOGIN_FAIL = "LOGIN_FAIL";
    public static final String MSG_VC1 = "VC1";
    public static final String INPUT_INFO = "INPUT_INFO";
    public static final String INPUT_FINISH = "INPUT_FINISH";
}
