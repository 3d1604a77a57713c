package jp.solveren.android.sdk.infrastructure.memory;

/**
 * A frame buffer held in a Java byte array of fixed length. Writing and access are serialized, so
 * a writer thread never changes the bytes while an accessor reads them. Native code fills the
 * array of a captured frame directly.
 */
public final class MemoryBuffer implements FrameBuffer {
    private byte[] data;

    public MemoryBuffer(int length) {
        this.data = new byte[length];
    }

    /**
     * Copies as many bytes as fit into the buffer.
     */
    public final synchronized void write(byte[] source) {
        if (data != null) {
            // A shorter source leaves the tail of the old bytes in place; a longer one is cut off.
            System.arraycopy(source, 0, data, 0, Math.min(source.length, data.length));
        }
    }

    @Override
    public final synchronized void access(Accessor accessor) {
        if (data != null) {
            // The accessor runs while the lock is held, so a write waits until it returns.
            accessor.onAccess(data);
        }
    }

    /**
     * Drops the bytes; access does nothing afterwards.
     */
    @Override
    public final synchronized void release() {
        // After this, write and access do nothing.
        data = null;
    }
}
