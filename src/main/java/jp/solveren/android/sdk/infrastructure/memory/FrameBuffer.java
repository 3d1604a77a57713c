package jp.solveren.android.sdk.infrastructure.memory;

/**
 * Bytes of one frame. They are lent to an Accessor for the length of its call only.
 */
public interface FrameBuffer {

    interface Accessor {
        void onAccess(byte[] frame);
    }

    /**
     * An implementation may skip the call, as MemoryBuffer does after release.
     */
    void access(Accessor accessor);

    void release();
}
