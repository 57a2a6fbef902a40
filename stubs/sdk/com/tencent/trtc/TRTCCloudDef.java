// Stand-in for Tencent TRTC: the parameter and report types of TRTCCloud.
package com.tencent.trtc;

public class TRTCCloudDef {

    /** Room to enter and who enters it. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }

    /** How a video is drawn in its view (fillMode 0 fills the view). */
    public static class TRTCRenderParams {
        public int fillMode;
    }

    /** Camera encoding settings. */
    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
    }

    /** Network quality of one user (0 unknown .. 6 down). */
    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    /** Speaking volume of one user (0..100). */
    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
