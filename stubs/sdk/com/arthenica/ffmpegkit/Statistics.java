// Stand-in for ffmpeg-kit: progress statistics of a session (the stand-in reports none).
package com.arthenica.ffmpegkit;

public class Statistics {
}
