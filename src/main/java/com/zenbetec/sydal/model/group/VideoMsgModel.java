package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

import java.util.List;

/**
 * Body of a video message: cover pic, images, video url and its pixel size w x h.
 */
public class VideoMsgModel extends EntityData {

    private static final long serialVersionUID = 4009053204L;

    private String pic;
    private List<String> imgs;
    private String video;
    private String w;
    private String h;

    public String getPic() {
        return pic;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getVideo() {
        return video;
    }

    public String getW() {
        return w;
    }

    public String getH() {
        return h;
    }

    public static VideoMsgModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, VideoMsgModel.class);
    }
}
