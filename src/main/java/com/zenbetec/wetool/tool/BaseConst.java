/*
 * Shared static values: the SDKAPPID integer, two string key names, and one mutable boolean flag
 * that any code can read or set.
 */
package com.zenbetec.wetool.tool;

public class BaseConst {
    public static final int SDKAPPID = 0;
    public static final String VIDEO_CALL_SIG = "VIDEO_CALL_SIG";
    public static final String VIDEO_CALL_SIG_TIME = "VIDEO_CALL_SIG_TIME";
    public static boolean callToCallAct = false;
}
