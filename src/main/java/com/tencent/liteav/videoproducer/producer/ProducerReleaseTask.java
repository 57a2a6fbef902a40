/*
 * Packages one VideoProducer call as a Runnable, capturing the producer at creation so the call
 * can run later.
 */
package com.tencent.liteav.videoproducer.producer;

final class ProducerReleaseTask implements Runnable {

    private final VideoProducer producer;

    private ProducerReleaseTask(VideoProducer producer) {
        this.producer = producer;
    }

    public static Runnable create(VideoProducer producer) {
        return new ProducerReleaseTask(producer);
    }

    @Override
    public final void run() {
        // Each run passes the same producer captured at creation.
        VideoProducer.access$7800(producer);
    }
}
