package com.zenbetec.wetool.bean;

import java.io.Serializable;

/**
 * A member of a video call; userType "D" doctor, "N" nurse, "P" patient, "PF" family.
 */
public class VideoCallMemModel implements Serializable {

    private static final long serialVersionUID = 3733517376L;

    private String openId;
    private String image;
    private String realName;
    private String userType;

    public String getOpenId() {
        return openId;
    }

    public String getImage() {
        return image;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserType() {
        return userType;
    }
}
