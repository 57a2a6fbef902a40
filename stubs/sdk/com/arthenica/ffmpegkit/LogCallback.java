// Stand-in for ffmpeg-kit: receives each line ffmpeg writes while a session runs.
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log log);
}
