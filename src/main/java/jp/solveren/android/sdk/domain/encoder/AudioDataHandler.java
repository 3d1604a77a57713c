/*
 * Receives each AAC frame from the encoder wrapper, copies it to the owning AudioEncoder's debug
 * stream behind a 7-byte header when that stream is open, and forwards it to that encoder's sink.
 * The first frame of a run is sent with timestamp 0 and turns on timestamp mode. Later frames take
 * the oldest capture time queued by AudioEncoder.onBufferData, under the same queue lock that
 * method holds.
 */
package jp.solveren.android.sdk.domain.encoder;

import java.io.IOException;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.decoder.AacEncoder;

/**
 * AACデータをエンコードして生成されたデータを外部に通知するためのコールバック
 */
final class AudioDataHandler implements AacEncoder.EncodedDataListener {

    final AudioEncoder encoder;

    AudioDataHandler(AudioEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void onEncodedData(byte[] data) {
        if (encoder.debugOutput != null) {
            try {
                // ADTS ヘッダ (7バイト) を付けて書き出す
                byte[] adtsHeader = new byte[7];
                int length = data.length + adtsHeader.length;
                adtsHeader[0] = (byte) 255;
                adtsHeader[1] = (byte) 241;
                adtsHeader[2] = (byte) 16;
                // The length covers header plus payload. For example, a 100-byte frame gives 107,
                // so this byte is 0 + 128 = 128, the next is 107 >> 3 = 13, and byte 5 is (3 << 5)
                // + 0x1f = 127.
                adtsHeader[3] = (byte) ((length >> 11) + 128);
                adtsHeader[4] = (byte) ((length & 0x7ff) >> 3);
                adtsHeader[5] = (byte) (((length & 7) << 5) + 0x1f);
                adtsHeader[6] = (byte) 0xfc;
                encoder.debugOutput.write(adtsHeader, 0, adtsHeader.length);
                encoder.debugOutput.write(data, 0, data.length);
            } catch (IOException e) {
                Logger.postReleaseError(e.getMessage(), e);
            }
        }

        // Without a sink the frame is dropped and no queued timestamp is consumed.
        if (encoder.sink == null) {
            return;
        }

        if (encoder.useTimestamps) {
            synchronized(encoder.timestampQueue) {
                Long timestamp = encoder.timestampQueue.poll();
                if (timestamp != null) {
                    encoder.sink.accept(new EncodedAudioFrame(data, timestamp));
                } else {
                    Logger.postReleaseError("timestampQueue is empty");
                    // Having more encoded frames than queued timestamps is fatal. The stopped
                    // check reports the error only once and ends the encoding loop.
                    if (!encoder.stopped) {
                        encoder.errorListener.onError();
                        encoder.stopped = true;
                    }
                }
            }
        } else {
            encoder.sink.accept(new EncodedAudioFrame(data, 0L));
            encoder.useTimestamps = true;
        }

    }
}
