/*
 * Runs one video encoding session on its own thread. It opens the debug stream when a path is set,
 * runs runEncodingLoop until stop or failure, closes the stream, then returns the permit
 * VideoEncoder.start took.
 */
package jp.solveren.android.sdk.domain.encoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * MediaCodec を用いてH.264エンコードをするタスクです
 */
final class VideoStartTask implements Runnable {

    final VideoEncoder encoder;

    VideoStartTask(VideoEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void run() {
        // A stop before this thread ran skips the loop, yet the permit is still released so the
        // next start can proceed.
        if (!encoder.stopped) {
            if (VideoEncoder.DEBUG_OUTPUT_PATH != null) {
                try {
                    encoder.debugOutput = new FileOutputStream(VideoEncoder.DEBUG_OUTPUT_PATH);
                } catch (FileNotFoundException e) {
                    Logger.postReleaseError(e.getMessage(), e);
                }
            }
            encoder.runEncodingLoop();
            if (encoder.debugOutput != null) {
                try {
                    encoder.debugOutput.close();
                    encoder.debugOutput = null;
                } catch (IOException e) {
                    Logger.postReleaseError(e.getMessage(), e);
                }
            }
        }
        encoder.semaphore.release();
        Logger.d(VideoEncoder.TAG, "executed semaphore.release()");
    }
}
