/*
 * Packages one VideoProducer call as a Runnable, capturing the producer at creation so the call
 * can run later.
 */
package com.tencent.liteav.videoproducer.producer;

final class ProducerFlushTask implements Runnable {

    private final VideoProducer producer;

    private ProducerFlushTask(VideoProducer producer) {
        this.producer = producer;
    }

    /**
     * The private constructor makes this factory the only way to build one.
     */
    public static Runnable create(VideoProducer producer) {
        return new ProducerFlushTask(producer);
    }

    @Override
    public final void run() {
        VideoProducer.access$7400(producer);
    }
}
