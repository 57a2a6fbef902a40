// Stand-in for Tencent TRTC (a device and a media server): keeps the room, camera, microphone and
// view state the calls set. Nobody else joins on their own: remoteUserEnter is the one call (used
// only by tests) that plays the media server reporting another user entering the room.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;

    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;
    private int roomScene;
    private TRTCCloudDef.TRTCRenderParams localRenderParams;
    private TRTCCloudDef.TRTCVideoEncParam encoderParam;
    private int volumeEvaluationMs;
    private boolean localAudio;
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;
    private TXCloudVideoView localView;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TRTCCloudDef.TRTCRenderParams> remoteRenderParams = new HashMap<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        room = params;
        roomScene = scene;
    }

    /**
     * The media server reports that userId entered the room the app is in and, unless the room
     * was entered as an audio call (scene 2), that the user's video is available.
     */
    public void remoteUserEnter(String userId) {
        if (room == null || listener == null) {
            return;
        }
        listener.onRemoteUserEnterRoom(userId);
        if (roomScene != 2) {
            listener.onUserVideoAvailable(userId, true);
        }
    }

    public void exitRoom() {
        room = null;
        remoteViews.clear();
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeEvaluationMs = intervalMs;
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteAllRemoteAudio(boolean mute) {
        remoteAudioMuted = mute;
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        localRenderParams = params;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encoderParam = param;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        deviceManager.switchCamera(frontCamera);
        localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        remoteRenderParams.put(userId, params);
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
    }
}
