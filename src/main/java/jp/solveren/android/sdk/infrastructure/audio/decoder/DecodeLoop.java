/*
 * Runs on the thread AudioDecodeQueue starts, taking requests one at a time and building a decoder
 * for each through AudioDecoderFactory. A null decoder is reported to the listener as a failure;
 * otherwise the request's tag is copied onto the decoder and it is passed to the listener as
 * complete. Listener callbacks therefore run on this thread, not the caller's.
 */
package jp.solveren.android.sdk.infrastructure.audio.decoder;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.pcm.PcmDecoder;

final class DecodeLoop implements Runnable {
    final AudioDecodeQueue decoder;

    DecodeLoop(final AudioDecodeQueue decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void run() {
        decoder.state = AudioDecodeQueue.DecodeQueueState.RUNNING;

        while (decoder.state == AudioDecodeQueue.DecodeQueueState.RUNNING) {
            if (decoder.inputQueue.isEmpty()) {
                try {
                    synchronized (decoder.lock) {
                        // Checked again under the lock that enqueue notifies under, so no notify is lost.
                        if (decoder.inputQueue.isEmpty()) {
                            decoder.lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt only logs; the loop goes on and rechecks the state.
                    Logger.postReleaseError(String.format("could not decode process loop wait: %s", e.getMessage()));
                }
            }

            // Can be null after a wakeup with nothing queued, in which case the pass restarts.
            DecodeRequest req = decoder.inputQueue.poll();
            if (req == null) {
                continue;
            }
            PcmDecoder pcmDecoder = AudioDecoderFactory.create(decoder.context, req.getSource(), req.getOptions());
            if (pcmDecoder == null) {
                decoder.listener.onDecodeFailed(req);
            } else {
                pcmDecoder.setTag(req.getTag());
                decoder.listener.onDecodeComplete(req, pcmDecoder);
            }
        }
    }
}
