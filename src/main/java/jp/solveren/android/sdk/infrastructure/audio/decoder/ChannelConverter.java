package jp.solveren.android.sdk.infrastructure.audio.decoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Turns 16-bit mono PCM into stereo by writing each sample to the left and the right channel, so
 * the output holds twice the input's bytes. The output buffer is reused between calls.
 */
public final class ChannelConverter {
    private ByteBuffer output;

    public final ByteBuffer convert(final ByteBuffer input) {
        final int size = input.remaining();
        // The buffer only grows; a shorter input reuses the larger one.
        if (output == null || output.capacity() < size * 2) {
            output = ByteBuffer.allocate(size * 2);
        }
        ((Buffer) output).clear();
        // A trailing odd byte is skipped. The input's position is not moved. 6 bytes in give 12
        // bytes out.
        for (int i = input.position(); i + 1 < input.limit(); i += 2) {
            final byte low = input.get(i);
            final byte high = input.get(i + 1);
            output.put(low).put(high).put(low).put(high);
        }
        ((Buffer) output).flip();
        // The next call overwrites this buffer.
        return output;
    }
}
