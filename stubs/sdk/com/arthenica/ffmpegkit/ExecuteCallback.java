// Stand-in for ffmpeg-kit: told when an FFmpegKit.executeAsync session has ended.
package com.arthenica.ffmpegkit;

public interface ExecuteCallback {
    void apply(Session session);
}
