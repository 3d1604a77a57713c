/*
 * Publishes encoded video and audio over RTMP, with its two callbacks feeding frames into one
 * shared connection and packetizer. start must come before frames matter: it makes a fresh
 * packetizer, clears the config-sent flag, connects, and only then sets running. The callbacks
 * read and change this object's fields while holding its monitor, which start and stop also hold.
 */
package jp.solveren.android.sdk.domain.publisher;

import jp.solveren.android.sdk.domain.encoder.AudioFrame;
import jp.solveren.android.sdk.domain.encoder.VideoFrame;
import jp.solveren.android.sdk.domain.pipeline.Consumer;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * {@link StreamPublisher}のRTMP用実装です。
 */
public class RtmpStreamPublisher implements StreamPublisher {
    static final String TAG = RtmpStreamPublisher.class.getSimpleName();
    final RtmpPublisher rtmp = new RtmpPublisher();
    AvcPacketizer packetizer;
    private boolean configSent = false;
    /**
     * Read by both callbacks under this object's lock; false drops every incoming frame.
     */
    boolean running = false;

    /**
     * Sends the AVC decoder config at most once per session, and only once the packetizer can
     * produce it; until then each SPS or PPS arrival calls this again. Called by VideoCallback
     * while it holds this object's lock.
     */
    final void sendAvcDecoderConfig() {
        if (!configSent) {
            byte[] decoderConfig = packetizer.getDecoderConfig();
            if (decoderConfig != null) {
                rtmp.sendVideoConfig(decoderConfig);

                configSent = true;
                Logger.d(TAG, "AVC decoder config sent.");
            }
        }
    }

    @Override
    public final synchronized void stop() {
        running = false;
        rtmp.disconnect();
    }

    @Override
    public final synchronized void start(final String url,
                                         final String streamKey,
                                         final int retryCount,
                                         final StreamConfig config) {
        // A new packetizer and a cleared flag make each session send its own decoder config
        // instead of reusing the previous one.
        packetizer = new AvcPacketizer();
        configSent = false;

        rtmp.connect(url, streamKey, retryCount, config);
        // Set after connect, so callbacks ignore frames until the connection call has returned.
        running = true;
    }

    @Override
    public final Consumer<VideoFrame> createVideoCallback() {
        return new VideoCallback(this);
    }

    @Override
    public final Consumer<AudioFrame> createAudioCallback() {
        return new AudioCallback(this);
    }
}
