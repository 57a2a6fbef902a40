/*
 * Holds the string keys under which call parameters are passed between components, plus the
 * integer codes reported by the call menu and by call actions.
 */
package com.tencent.trtc.videocall.utils;

public class VideoCallConst {

    public static final String SDK_APPID = "SDK_APPID";
    public static final String USER_SIG = "USER_SIG";
    public static final String IS_AUDIO_CALL = "IS_AUDIO_CALL";

    public static final String ROOM_GNO = "room_gno";
    public static final String ROOM_ID = "room_id";

    public static final String VIDEO_NM = "VIDEO_NM";
    public static final String PATIENT_ID = "PATIENT_ID";
    public static final String FROM_GP = "from_gp";

    public static final String ROLE_TYPE = "role_type";
    public static final String CUSTOM_VIDEO = "custom_video";

    public static final String USER_ID = "user_id";
    public static final String ROLE_CREATOR = "ROLE_CREATOR";
    public static final String ROLE_HOLD_OID = "ROLE_HOLD_OID";

    public static final String MEM_LIST = "MEM_LIST";

    /**
     * Codes 0 to 6 are what VDViewUtils.OnDismissListener receives; showMenuView sends only 0 to
     * 5.
     */
    public static final int CLICK_TYPE_CANCEL = 0;
    public static final int CLICK_TYPE_GP = 1;
    public static final int CLICK_TYPE_CAMERA = 2;
    public static final int CLICK_TYPE_MEM = 3;
    public static final int CLICK_TYPE_LOG = 4;
    public static final int CLICK_TYPE_RECORD = 5;
    public static final int CLICK_TYPE_FOLOAT = 6;


    /**
     * The action codes start at 10, so the two code ranges do not overlap.
     */
    public static final int CLICK_ACTION_JOIN = 10;
    public static final int CLICK_ACTION_EXIT = 11;
    public static final int CLICK_ACTION_HREAT = 12;
    public static final int CLICK_ACTION_CLOSE = 13;
    public static final int CLICK_ACTION_PRE_ACT = 14;

}
