/*
 * Checks AvcPacketizer's decoder configuration record, and that it holds back inter frames until a
 * key frame has been packetized.
 */
package jp.solveren.android.sdk.domain.publisher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.List;

import jp.solveren.android.sdk.infrastructure.nalunit.NalUnit;

import org.junit.Test;

public class AvcPacketizerTest {

    @Test
    public void buildsTheDecoderConfigurationRecordAndWaitsForAKeyFrame() {
        AvcPacketizer packetizer = new AvcPacketizer();
        packetizer.setSps(new byte[]{0x67, 0x4d, 0x40, 0x1f, 0x11});
        packetizer.setPps(new byte[]{0x68, (byte) 0xee, 0x3c});
        // Version 1 and the three SPS bytes after its header, then the SPS and the PPS, each
        // behind a two-byte length (5 and 3).
        assertArrayEquals(new byte[]{1, 0x4d, 0x40, 0x1f, (byte) 0xff, (byte) 0xe1, 0, 5, 0x67, 0x4d, 0x40, 0x1f, 0x11,
                1, 0, 3, 0x68, (byte) 0xee, 0x3c}, packetizer.getDecoderConfig());

        List<NalUnit> inter = Collections.singletonList(new NalUnit(new byte[]{0x41, (byte) 0x9a}));
        // Before any key frame, an inter frame gives null.
        assertNull(packetizer.packetize(inter, false));
        packetizer.packetize(Collections.singletonList(new NalUnit(new byte[]{0x65, (byte) 0x88})), true);
        // After the key frame, each NAL unit is prefixed by its 4-byte length, here 2.
        assertArrayEquals(new byte[]{0, 0, 0, 2, 0x41, (byte) 0x9a}, packetizer.packetize(inter, false));
    }
}
