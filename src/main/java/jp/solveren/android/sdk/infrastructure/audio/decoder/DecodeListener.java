package jp.solveren.android.sdk.infrastructure.audio.decoder;

import jp.solveren.android.sdk.infrastructure.audio.pcm.PcmDecoder;

/**
 * Receives the result of each DecodeRequest on the decode thread: a started decoder, or a failure.
 */
public interface DecodeListener {
    /**
     * Receives a started decoder.
     */
    void onDecodeComplete(DecodeRequest request, PcmDecoder decoder);

    /**
     * No decoder is passed in this case.
     */
    void onDecodeFailed(DecodeRequest request);
}
