/*
 * Read-only view of one captured preview frame as a pipeline Packet: orientation frame, facing,
 * pixel buffer, dimensions and the settings used.
 */
package jp.solveren.android.sdk.domain.capture;

import jp.solveren.android.sdk.domain.pipeline.Packet;
import jp.solveren.android.sdk.infrastructure.image.Frame;
import jp.solveren.android.sdk.infrastructure.memory.MemoryBuffer;

public interface CaptureInfo extends Packet {
    Frame getFrame();

    boolean isFrontFacing();

    MemoryBuffer getBuffer();

    int getWidth();

    int getHeight();

    CaptureSettings getSettings();
}
