/*
 * Receives encoded audio frames and forwards them to the publisher's RTMP connection, but only
 * while the publisher is running. It synchronizes on the publisher, the same monitor that start
 * and stop hold, so a frame is never sent while a session is being set up or torn down.
 */
package jp.solveren.android.sdk.domain.publisher;

import jp.solveren.android.sdk.domain.encoder.AudioFrame;
import jp.solveren.android.sdk.domain.pipeline.Consumer;
import jp.solveren.android.sdk.infrastructure.Logger;

final class AudioCallback implements Consumer<AudioFrame> {
    final RtmpStreamPublisher publisher;

    AudioCallback(final RtmpStreamPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void accept(final AudioFrame frame) {
        synchronized (publisher) {
            // Frames that arrive before start or after stop are dropped without notice.
            if (publisher.running) {
                // A 2-byte frame at timestamp 0 is the AAC audio specific config
                if (frame.getData().length == 2 && frame.getTimestamp() == 0) {
                    publisher.rtmp.sendAudioConfig(frame.getData());
                    Logger.d(RtmpStreamPublisher.TAG, "AAC audio specific config sent.");
                } else {
                    publisher.rtmp.sendAudio(frame.getData(), frame.getTimestamp());
                }
            }
        }
    }
}
