/*
 * Turns encoded video frames into RTMP video packets for the publisher it is bound to. Frames
 * holding a single SPS or PPS unit are kept in the packetizer and used to send the decoder config
 * instead of being sent as video. Other frames are marked as keyframes if any unit is an IDR
 * picture, packetized and sent with their timestamp.
 */
package jp.solveren.android.sdk.domain.publisher;

import java.util.List;

import jp.solveren.android.sdk.domain.encoder.VideoFrame;
import jp.solveren.android.sdk.domain.pipeline.Consumer;
import jp.solveren.android.sdk.infrastructure.nalunit.NalUnit;
import jp.solveren.android.sdk.infrastructure.nalunit.NalUnitType;

final class VideoCallback implements Consumer<VideoFrame> {
    final RtmpStreamPublisher publisher;

    VideoCallback(final RtmpStreamPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void accept(final VideoFrame frame) {
        // Holds the publisher's lock for the whole frame, so the packetizer cannot be replaced by
        // start partway through.
        synchronized (publisher) {
            if (publisher.running) {
                List<NalUnit> units = frame.getNalUnits();

                // If the frame type contains SPS or PPS, identify that and initialize a packetizer.
                // See if this frame might be a header frame containing SPS or PPS.
                if (units.size() == 1) {
                    NalUnit unit = units.get(0);
                    if (unit.getType() == NalUnitType.SPS) {
                        publisher.packetizer.setSps(unit.getData());
                        publisher.sendAvcDecoderConfig();
                        // The header frame is used up here; returning keeps it from also being
                        // sent as a video packet.
                        return;
                    } else if (unit.getType() == NalUnitType.PPS) {
                        publisher.packetizer.setPps(unit.getData());
                        publisher.sendAvcDecoderConfig();
                        return;
                    }
                }

                long timestamp = frame.getTimestamp();
                AvcPacketizer packetizer = publisher.packetizer;

                // A frame counts as a keyframe when at least one of its units is an IDR picture,
                // not only the first.
                boolean isKeyFrame = false;
                for (NalUnit unit : units) {
                    if (unit.getType() == NalUnitType.IDR_PIC) {
                        isKeyFrame = true;
                        break;
                    }
                }

                byte[] data = publisher.packetizer.packetize(units, isKeyFrame);
                // A null result sends nothing for this frame.
                if (data != null) {
                    publisher.rtmp.sendVideo(data, isKeyFrame, timestamp);
                }
            }
        }
    }
}
