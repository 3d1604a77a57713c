/*
 * Runs one audio encoding session on its own thread. It opens the debug stream when a path is
 * configured, runs the encoder's loop until stopped, closes the stream, and returns the semaphore
 * permit taken in AudioEncoder.start.
 */
package jp.solveren.android.sdk.domain.encoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * 音声エンコード処理を行うタスクです
 */
final class AudioStartTask implements Runnable {

    final AudioEncoder encoder;

    AudioStartTask(AudioEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void run() {
        // If stop ran before this thread started, the loop is skipped, but the permit is still
        // released so a later start does not block.
        if (!encoder.stopped) {
            if (AudioEncoder.DEBUG_OUTPUT_PATH != null) {
                try {
                    encoder.debugOutput = new FileOutputStream(AudioEncoder.DEBUG_OUTPUT_PATH);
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
        Logger.d(AudioEncoder.TAG, "executed semaphore.release()");
    }
}
