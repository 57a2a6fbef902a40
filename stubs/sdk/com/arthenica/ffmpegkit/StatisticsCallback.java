// Stand-in for ffmpeg-kit: the progress-statistics callback. The stand-in reports no statistics,
// so it is never called.
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
