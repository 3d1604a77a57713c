/*
 * Checks which capture method each CaptureMethod resolves to for a given OpenGL ES version string
 * and SDK level.
 */
package jp.solveren.android.sdk.infrastructure.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureMethodTest {

    @Test
    public void graphicBufferOnlyBelowN() {
        // At the runner's default SDK level, GRAPHIC_BUFFER resolves to null.
        assertNull(CaptureMethod.GRAPHIC_BUFFER.resolveMethod("3.0"));

        final int sdk = Build.VERSION.SDK_INT;
        // Overwrites the static SDK_INT by reflection so the code sees M; the finally block
        // restores the real value so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            assertEquals(CaptureMethod.GRAPHIC_BUFFER, CaptureMethod.GRAPHIC_BUFFER.resolveMethod("3.0"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void pixelBufferObjectNeedsGles3() {
        // 3.1 meets the GLES 3 requirement; 2.0 does not, so it resolves to null.
        assertEquals(CaptureMethod.PIXEL_BUFFER_OBJECT, CaptureMethod.PIXEL_BUFFER_OBJECT.resolveMethod("3.1"));
        assertNull(CaptureMethod.PIXEL_BUFFER_OBJECT.resolveMethod("2.0"));
    }

    @Test
    public void determineReadsTheVersionOfTheCurrentContext() {
        // The current context (the GPU stand-in) reports OpenGL ES 3.0, so the given "2.0" is not used.
        assertEquals(CaptureMethod.PIXEL_BUFFER_OBJECT,
                CaptureMethod.DETERMINE_BY_OPEN_GL_ES_VERSION.resolveMethod("2.0"));
    }
}
