// Stand-in for ffmpeg-kit: one ffmpeg run, with its state, exit code and, when ffmpeg could not be
// run at all, the stack trace of that failure.
package com.arthenica.ffmpegkit;

public class Session {
    volatile SessionState state = SessionState.CREATED;
    volatile ReturnCode returnCode;
    volatile String failStackTrace;

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }
}
