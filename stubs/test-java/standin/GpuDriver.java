/*
 * Stand-in for the device's OpenGL ES driver (a GPU can't be had under Robolectric, whose GLES20
 * answers every query with nothing): names the renderer and the OpenGL ES version the game's GL
 * context reports, which the SDK reads on the GL thread to check the device for publishing.
 * Every other GLES20 call is Robolectric's. Registered in src/test/resources/robolectric.properties.
 */
package standin;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class GpuDriver extends ShadowGLES20 {

    public static final String VENDOR = "Stand-in";
    public static final String RENDERER = "Stand-in GPU";
    public static final String VERSION = "OpenGL ES 3.0 stand-in";

    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VENDOR:
                return VENDOR;
            case GLES20.GL_RENDERER:
                return RENDERER;
            case GLES20.GL_VERSION:
                return VERSION;
            default:
                // Other names, such as GL_EXTENSIONS, give null here, unlike a real driver.
                return null;
        }
    }
}
