/*
 * Feeds blank raw frames to VideoEncoder over a fake AVC codec and checks the NAL units the
 * encoder hands to its sink.
 */
package jp.solveren.android.sdk.domain.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.solveren.android.sdk.domain.media.RawVideoFrame;
import jp.solveren.android.sdk.infrastructure.nalunit.NalUnitType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoEncoderTest {

    /** A raw frame of the encoder's size, as the capture hands it over. */
    private static RawVideoFrame frame(int width, int height, long timestamp) {
        return new RawVideoFrame() {
            // A 4:2:0 frame at 12 bits per pixel: 16x16 gives 384 bytes, and fill writes that many
            // zeros.
            public int getSize() { return width * height * 3 / 2; }
            public long getTimestamp() { return timestamp; }
            public void fill(ByteBuffer buffer) { buffer.put(new byte[getSize()]); }
            public void release() { }
        };
    }

    @Test
    public void threeByteStartCodeKeepsTheNalHeader() throws Exception {
        // For every input, the codec writes a 3-byte start code, 0 0 1, followed by
        // FakeCodecs.SPS.
        FakeCodecs.registerAvc(16, 16, (in, out) -> out.put(new byte[]{0, 0, 1}).put(FakeCodecs.SPS));
        LinkedBlockingQueue<VideoFrame> out = new LinkedBlockingQueue<>();
        VideoEncoder encoder = new VideoEncoder(() -> { });
        encoder.setSink(out::add);
        encoder.start(new EncoderConfig(16, 16, 100000, 10, 1));
        VideoFrame sps = null;
        // Up to 50 frames with rising timestamps, each followed by a 50 ms poll; sps stays null if
        // nothing reached the sink.
        for (int i = 0; i < 50 && sps == null; i++) {
            encoder.encode(frame(16, 16, 1000 + i));
            sps = out.poll(50, TimeUnit.MILLISECONDS);
        }
        encoder.stop();
        // The first NAL unit must be typed SPS and must keep its header byte in its data.
        assertEquals(NalUnitType.SPS, sps.getNalUnits().get(0).getType());
        assertArrayEquals(FakeCodecs.SPS, sps.getNalUnits().get(0).getData());
    }
}
