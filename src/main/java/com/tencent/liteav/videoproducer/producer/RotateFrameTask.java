/*
 * Packages one VideoProducer call, with a rotation and frame index, as a Runnable to run later.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videobase.utils.Rotation;

final class RotateFrameTask implements Runnable {

    private final VideoProducer producer;
    private final Rotation rotation;
    /**
     * Fixed at creation, so later changes by the caller do not reach the deferred call.
     */
    private final int frameIndex;

    private RotateFrameTask(VideoProducer producer, Rotation rotation, int frameIndex) {
        this.producer = producer;
        this.rotation = rotation;
        this.frameIndex = frameIndex;
    }

    /**
     * The private constructor makes this factory the only way to build one.
     */
    public static Runnable create(VideoProducer producer, Rotation rotation, int frameIndex) {
        return new RotateFrameTask(producer, rotation, frameIndex);
    }

    @Override
    public final void run() {
        // Passes the values captured at creation, unchanged on every run.
        VideoProducer.access$11200(producer, rotation, frameIndex);
    }
}
