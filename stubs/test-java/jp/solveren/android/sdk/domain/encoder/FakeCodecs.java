/*
 * Stand-in for the device's H.264 and AAC encoders (a phone's hardware codecs can't be had under
 * Robolectric, whose MediaCodec encodes nothing by itself): registers with Robolectric's MediaCodec
 * an H.264 encoder that puts out Annex B access units and an AAC encoder that puts out a frame per
 * 1024 stereo samples, as a device's do. The tests and the start's scripts register them.
 */
package jp.solveren.android.sdk.domain.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

public final class FakeCodecs {

    public static final String AVC_NAME = "OMX.test.h264.encoder";
    public static final byte[] SPS = {0x67, 0x42, (byte) 0xc0, 0x1e, (byte) 0xda, 0x02, (byte) 0x80};
    public static final byte[] PPS = {0x68, (byte) 0xce, 0x3c, (byte) 0x80};

    /** Registers an H.264 encoder taking YUV420SemiPlanar input. */
    public static void registerAvc(int width, int height, ShadowMediaCodec.CodecConfig.Codec codec) {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(AVC_NAME)
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", width, height))
                        .setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build())
                .build());
        ShadowMediaCodec.addEncoder(AVC_NAME, new ShadowMediaCodec.CodecConfig(width * height * 3 / 2, 1024, codec));
    }

    /**
     * An H.264 encoder that, like a device one, puts out Annex B access units: SPS, PPS and an IDR
     * slice every fifth frame (3-byte start codes after the first), a P slice otherwise.
     */
    public static void registerAvc(int width, int height) {
        final int[] frame = {0};
        registerAvc(width, height, (in, out) -> {
            // Input pixels are consumed unread, so output is fixed bytes plus a frame counter,
            // unlike a device encoder, which encodes the picture.
            in.position(in.limit());
            int n = frame[0]++;
            if (n % 5 == 0) {
                out.put(new byte[]{0, 0, 0, 1}).put(SPS).put(new byte[]{0, 0, 1}).put(PPS)
                        .put(new byte[]{0, 0, 1, 0x65, (byte) 0x88, (byte) n, 0x10});
            } else {
                out.put(new byte[]{0, 0, 0, 1, 0x41, (byte) 0x9a, (byte) n, 0x10});
            }
        });
    }

    /** An AAC encoder that, like a device one, puts out one frame per 1024 stereo 16-bit samples. */
    public static void registerAac() {
        final int[] pending = {0};
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 1024, (in, out) -> {
            pending[0] += in.remaining();
            // The samples are discarded, and every frame is the same four bytes.
            in.position(in.limit());
            if (pending[0] >= 4096) {
                pending[0] -= 4096;
                out.put(new byte[]{0x21, 0x10, 0x05, 0x00});
            }
        }));
    }

    private FakeCodecs() {
    }
}
