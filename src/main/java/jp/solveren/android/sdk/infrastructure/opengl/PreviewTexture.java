package jp.solveren.android.sdk.infrastructure.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

/**
 * A GL texture name with the SurfaceTexture that a camera previews into. The constructor throws a
 * RuntimeException when the SurfaceTexture cannot be made.
 */
public final class PreviewTexture {
    private final int[] textureId = new int[1];
    private final SurfaceTexture surfaceTexture;

    public PreviewTexture() {
        // The texture name must exist before the SurfaceTexture is made on it, and a GL context
        // must be current on this thread.
        GLES20.glGenTextures(1, textureId, 0);
        surfaceTexture = new SurfaceTexture(textureId[0]);
    }

    public final SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public final void release() {
        // The SurfaceTexture is released before the texture name it uses is deleted.
        surfaceTexture.release();
        GLES20.glDeleteTextures(1, textureId, 0);
    }
}
