/*
 * Names the native capture backend and resolves a requested one into a usable one for the device
 * and OpenGL ES version. The integer value is what native_initialize receives.
 */
package jp.solveren.android.sdk.infrastructure.capture;

import android.os.Build;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.opengl.GLUtility;

public enum CaptureMethod {
    /**
     * resolveMethod never returns DETERMINE_BY_OPEN_GL_ES_VERSION, so its -1 does not reach
     * native.
     */
    GRAPHIC_BUFFER(0), PIXEL_BUFFER_OBJECT(1), DETERMINE_BY_OPEN_GL_ES_VERSION(-1);

    private final int value;

    CaptureMethod(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Returns null after logging an error when the requested method is unsupported;
     * initializeCapture maps null to UNSUPPORTED_CAPTURE_METHOD.
     */
    public final CaptureMethod resolveMethod(final String glesVersion) {
        CaptureMethod captureMethod = null;

        switch (this) {
            case GRAPHIC_BUFFER: {
                // Build.VERSION_CODES.N is API 24, so this accepts API 23 and below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    captureMethod = GRAPHIC_BUFFER;
                } else {
                    Logger.postReleaseError("GB method requires SDK 23 or below");
                }
                break;
            }
            case PIXEL_BUFFER_OBJECT: {
                if (GLUtility.isEs3OrLater(glesVersion)) {
                    captureMethod = PIXEL_BUFFER_OBJECT;
                } else {
                    Logger.postReleaseError("PBO method requires GLES 3 or above");
                }
                break;
            }
            case DETERMINE_BY_OPEN_GL_ES_VERSION: {
                Logger.postReleaseWarn("CaptureMethod." + DETERMINE_BY_OPEN_GL_ES_VERSION.name() + " specified.");

                // Queries the GLES version itself rather than using glesVersion; ES3 or later
                // selects PIXEL_BUFFER_OBJECT, otherwise GRAPHIC_BUFFER.
                captureMethod = GLUtility.isEs3OrLater(GLUtility.getGlesVersion()) ?
                        PIXEL_BUFFER_OBJECT : GRAPHIC_BUFFER;
            }
        }

        return captureMethod;
    }
}
