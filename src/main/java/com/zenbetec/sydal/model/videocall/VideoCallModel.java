/*
 * Bundles a video call's user, room, referral patient oid, member list and room name, and builds
 * an instance from a JSON string through the shared DataGson instance. The nested usr and rm
 * fields have their own types, so their JSON objects map onto VcUsrModel and VcRmModel, while
 * videoUserList holds VideoCallMemModel entries from another package.
 */
package com.zenbetec.sydal.model.videocall;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.wetool.bean.VideoCallMemModel;

import java.util.List;

public class VideoCallModel extends EntityData {
    
    private VcUsrModel usr;

    private VcRmModel rm;

    private String referralPatientOid;

    private List<VideoCallMemModel> videoUserList;

    private String videoRmName;

    public String getVideoRmName() {
        return videoRmName;
    }

    public void setVideoRmName(String videoRmName) {
        this.videoRmName = videoRmName;
    }

    public List<VideoCallMemModel> getVideoUserList() {
        return videoUserList;
    }

    public void setVideoUserList(List<VideoCallMemModel> videoUserList) {
        this.videoUserList = videoUserList;
    }

    public VcUsrModel getUsr() {
        return usr;
    }

    public void setUsr(VcUsrModel usr) {
        this.usr = usr;
    }

    public VcRmModel getRm() {
        return rm;
    }

    public void setRm(VcRmModel rm) {
        this.rm = rm;
    }

    public String getReferralPatientOid() {
        return referralPatientOid;
    }

    public void setReferralPatientOid(String referralPatientOid) {
        this.referralPatientOid = referralPatientOid;
    }

    /**
     * Returns whatever DataGson yields for the input; any field whose key is absent from the JSON
     * stays null.
     */
    public static VideoCallModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, VideoCallModel.class);
    }
}
