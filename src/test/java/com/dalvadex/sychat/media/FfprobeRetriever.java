/*
 * A Robolectric shadow that serves MediaMetadataRetriever from the ffprobe command-line tool.
 * setDataSource runs ffprobe on the path and keeps each key=value line of its output in info.
 * extractMetadata and getFrameAtTime then answer from that map, so setDataSource must be called
 * first. A frame is a blank bitmap of the first video stream's size.
 */
package com.dalvadex.sychat.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's media framework for MediaMetadataRetriever: reads a clip's real duration and size
 * with Debian's ffprobe; a frame is a picture of the clip's size.
 */
@Implements(MediaMetadataRetriever.class)
public class FfprobeRetriever {

    private Map<String, String> info;

    @Implementation
    protected void setDataSource(String path) {
        // Each call starts a fresh map, so values from a previously set file never remain.
        info = new HashMap<>();
        try {
            // Asks only for the first video stream's width and height and the container's
            // duration, printed one key=value per line without section wrappers (nw=1).
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height:format=duration", "-of", "default=nw=1", path)
                    .redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                byte[] b = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop once ffprobe
                // closes its output.
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                }
            }
            // A non-zero exit and any IO or interrupt failure both surface as
            // IllegalArgumentException.
            if (p.waitFor() != 0) {
                throw new IllegalArgumentException("not a media file: " + path);
            }
            for (String line : out.toString().split("\n")) {
                // Lines without a key before '=' are skipped. For example, "duration=2.500000"
                // stores duration as "2.500000".
                int eq = line.indexOf('=');
                if (eq > 0) {
                    info.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (java.io.IOException | InterruptedException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                // Converts seconds to rounded milliseconds, so "2.500000" gives "2500". When no
                // duration was printed, the result is null.
                return info.containsKey("duration") ? String.valueOf(Math.round(Double.parseDouble(info.get("duration")) * 1000)) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return info.get("width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return info.get("height");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                // The rotation is reported as "0" whenever a video stream was found, and as null
                // otherwise.
                return info.containsKey("width") ? "0" : null;
            default:
                return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // Without a video stream there is no frame. Otherwise the time and option are ignored and
        // a blank ARGB_8888 bitmap of the stream's width and height comes back.
        if (!info.containsKey("width")) {
            return null;
        }
        return Bitmap.createBitmap(Integer.parseInt(info.get("width")), Integer.parseInt(info.get("height")), Bitmap.Config.ARGB_8888);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) {
        // Delegates with the closest-sync option.
        return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        // Delegates with time -1 and the closest-sync option; the two-argument form ignores both
        // anyway.
        return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * Nothing is held between calls (the ffprobe process has already exited), so there is nothing
     * to free.
     */
    @Implementation
    protected void release() {
    }
}
