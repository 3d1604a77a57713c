package jp.solveren.android.sdk.infrastructure.camera;

import android.opengl.GLES20;

/**
 * Format of the texture native code uploads a camera frame into.
 */
public enum TextureFormat {
    RGBA(GLES20.GL_RGBA);

    private final int value;

    TextureFormat(int value) {
        this.value = value;
    }

    /**
     * Returns the raw GL_RGBA enum, not the ordinal.
     */
    public final int getValue() {
        return value;
    }
}
