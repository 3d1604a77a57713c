/*
 * Stand-in for the SDK's native library libniconico (System.loadLibrary("niconico")). The real one
 * hooks the game's GL renderer and reads the screen back; a renderer is not rebuilt here. This
 * plain stand-in lets the project's own native calls run: where it grabs the screen it hands back a
 * frame of the asked size, and the rest records what it is told.
 *
 * Plain C + JNI, built for this machine by build.sh. It implements the native methods of
 * infrastructure.NativeUtil, infrastructure.capture.ScreenGrabberService,
 * infrastructure.opengl.GLUtility, bindings.unity.UnityRendererHooks and bindings.unity.FMODAudioClient.
 */
#include <jni.h>
#include <time.h>

#define MEMORY_BUFFER_CLASS "jp/solveren/android/sdk/infrastructure/memory/MemoryBuffer"

/* What the Java side has told the library so far. */
static struct {
    int platformVersion;
    int loaded;
} library;

static struct {
    int initialized;
    int capturing;
    int maxWidth, maxHeight, captureMethod;
    int frameRate;
    int captureWidth, captureHeight;
    int cameraWidth, cameraHeight;
    int textureWidth, textureHeight;
    int source[4], overlay[4];
    int rotation, overlayEnabled, cropToFill, flipHorizontal, flipVertical;
    int trim[4];
    int previewCameraId;
    int previewing;
    int menuRect[4];
    int menuPreviewing;
    long long frameCount;
    long long lastFrameMs;
    long long renderCount;
} grabber = { .previewCameraId = -1 };

/* The last camera frame handed over for compositing. */
static struct {
    int front, width, height, length, frameFormat, textureFormat;
    float angle, translationX, translationY, scaleX, scaleY;
    int trim[4];
    long long count;
} camera;

static struct {
    int boundVertexArray;
    int nextVertexArray;
    int texSubImageCalls;
    int lastTarget, lastLevel, lastX, lastY, lastFormat, lastType, lastBorder, lastBorderType;
} gl = { .nextVertexArray = 1 };

static struct {
    int hooked;
} renderer;

static struct {
    int hooked;
} fmod;

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* ---- infrastructure.NativeUtil ---- */

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_NativeUtil_native_1initializeNative(JNIEnv *env, jclass cls, jint platformVersion) {
    library.platformVersion = platformVersion;
    library.loaded = 1;
}

JNIEXPORT jboolean JNICALL
Java_jp_solveren_android_sdk_infrastructure_NativeUtil_native_1isLoaded(JNIEnv *env, jclass cls) {
    return library.loaded ? JNI_TRUE : JNI_FALSE;
}

/* ---- infrastructure.capture.ScreenGrabberService ---- */

/* Accepts a positive screen size and a known method: 0 GraphicBuffer, 1 pixel buffer object. */
JNIEXPORT jboolean JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1initialize(JNIEnv *env, jclass cls,
        jint maxWidth, jint maxHeight, jint captureMethod) {
    if (maxWidth <= 0 || maxHeight <= 0 || (captureMethod != 0 && captureMethod != 1)) {
        return JNI_FALSE;
    }
    grabber.maxWidth = maxWidth;
    grabber.maxHeight = maxHeight;
    grabber.captureMethod = captureMethod;
    grabber.initialized = 1;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1start(JNIEnv *env, jclass cls) {
    if (grabber.initialized) {
        grabber.capturing = 1;
        grabber.lastFrameMs = 0;
    }
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1stop(JNIEnv *env, jclass cls) {
    grabber.capturing = 0;
}

/* Counts the frames rendered; returns 1 while capturing, else 0. */
JNIEXPORT jint JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1beforeRender(JNIEnv *env, jclass cls) {
    grabber.renderCount++;
    return grabber.capturing ? 1 : 0;
}

/*
 * While capturing, and at most frameRate times a second, fills the CapturedFrame with a new
 * MemoryBuffer of captureWidth * captureHeight RGBA pixels, its size and the time in ms. The
 * pixels are a gradient across the frame with the frame number in the blue channel.
 */
JNIEXPORT jboolean JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1afterRender(JNIEnv *env, jclass cls,
        jobject frame) {
    const int width = grabber.captureWidth;
    const int height = grabber.captureHeight;
    const long long now = now_ms();

    if (!grabber.capturing || width <= 0 || height <= 0) {
        return JNI_FALSE;
    }
    if (grabber.frameRate > 0 && grabber.lastFrameMs != 0 && now - grabber.lastFrameMs < 1000 / grabber.frameRate) {
        return JNI_FALSE;
    }

    jclass bufferClass = (*env)->FindClass(env, MEMORY_BUFFER_CLASS);
    if (bufferClass == NULL) {
        return JNI_FALSE;
    }
    jmethodID bufferInit = (*env)->GetMethodID(env, bufferClass, "<init>", "(I)V");
    jfieldID dataField = (*env)->GetFieldID(env, bufferClass, "data", "[B");
    jclass frameClass = (*env)->GetObjectClass(env, frame);
    jfieldID bufferField = (*env)->GetFieldID(env, frameClass, "buffer", "L" MEMORY_BUFFER_CLASS ";");
    jfieldID widthField = (*env)->GetFieldID(env, frameClass, "width", "I");
    jfieldID heightField = (*env)->GetFieldID(env, frameClass, "height", "I");
    jfieldID timestampField = (*env)->GetFieldID(env, frameClass, "timestamp", "J");
    if (bufferInit == NULL || dataField == NULL || bufferField == NULL || widthField == NULL
            || heightField == NULL || timestampField == NULL) {
        return JNI_FALSE;
    }

    jobject buffer = (*env)->NewObject(env, bufferClass, bufferInit, (jint) (width * height * 4));
    if (buffer == NULL) {
        return JNI_FALSE;
    }
    jbyteArray data = (jbyteArray) (*env)->GetObjectField(env, buffer, dataField);
    unsigned char *pixels = (*env)->GetPrimitiveArrayCritical(env, data, NULL);
    if (pixels == NULL) {
        return JNI_FALSE;
    }
    for (int y = 0; y < height; y++) {
        unsigned char *row = pixels + (size_t) y * width * 4;
        for (int x = 0; x < width; x++) {
            row[x * 4] = (unsigned char) (x * 255 / width);
            row[x * 4 + 1] = (unsigned char) (y * 255 / height);
            row[x * 4 + 2] = (unsigned char) grabber.frameCount;
            row[x * 4 + 3] = 0xff;
        }
    }
    (*env)->ReleasePrimitiveArrayCritical(env, data, pixels, 0);

    (*env)->SetObjectField(env, frame, bufferField, buffer);
    (*env)->SetIntField(env, frame, widthField, width);
    (*env)->SetIntField(env, frame, heightField, height);
    (*env)->SetLongField(env, frame, timestampField, (jlong) now);

    grabber.frameCount++;
    grabber.lastFrameMs = now;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1finalize(JNIEnv *env, jclass cls) {
    grabber.capturing = 0;
    grabber.previewing = 0;
    grabber.menuPreviewing = 0;
    grabber.initialized = 0;
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1startCameraPreviewRendering(JNIEnv *env,
        jclass cls, jint cameraId) {
    grabber.previewCameraId = cameraId;
    grabber.previewing = 1;
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1stopCameraPreviewRendering(JNIEnv *env,
        jclass cls) {
    grabber.previewing = 0;
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1startCameraPreviewRenderingForMenu(
        JNIEnv *env, jclass cls, jint left, jint top, jint right, jint bottom) {
    grabber.menuRect[0] = left;
    grabber.menuRect[1] = top;
    grabber.menuRect[2] = right;
    grabber.menuRect[3] = bottom;
    grabber.menuPreviewing = 1;
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1stopCameraPreviewRenderingForMenu(
        JNIEnv *env, jclass cls) {
    grabber.menuPreviewing = 0;
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1updateCaptureParameters(JNIEnv *env,
        jclass cls, jint frameRate, jint captureWidth, jint captureHeight, jint cameraWidth, jint cameraHeight,
        jint textureWidth, jint textureHeight, jint sx, jint sy, jint sw, jint sh, jint dx, jint dy, jint dw, jint dh,
        jint rotation, jboolean overlayEnabled, jboolean cropToFill, jboolean flipHorizontal, jboolean flipVertical) {
    grabber.frameRate = frameRate;
    grabber.captureWidth = captureWidth;
    grabber.captureHeight = captureHeight;
    grabber.cameraWidth = cameraWidth;
    grabber.cameraHeight = cameraHeight;
    grabber.textureWidth = textureWidth;
    grabber.textureHeight = textureHeight;
    grabber.source[0] = sx;
    grabber.source[1] = sy;
    grabber.source[2] = sw;
    grabber.source[3] = sh;
    grabber.overlay[0] = dx;
    grabber.overlay[1] = dy;
    grabber.overlay[2] = dw;
    grabber.overlay[3] = dh;
    grabber.rotation = rotation;
    grabber.overlayEnabled = overlayEnabled;
    grabber.cropToFill = cropToFill;
    grabber.flipHorizontal = flipHorizontal;
    grabber.flipVertical = flipVertical;
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1updateCaptureTrimParameters(JNIEnv *env,
        jclass cls, jint trimLeft, jint trimTop, jint trimSizeX, jint trimSizeY) {
    grabber.trim[0] = trimLeft;
    grabber.trim[1] = trimTop;
    grabber.trim[2] = trimSizeX;
    grabber.trim[3] = trimSizeY;
}

static void record_camera_frame(JNIEnv *env, jboolean front, jint width, jint height, jbyteArray frame,
        jint frameFormat, float tx, float ty, float sx, float sy, jint trimLeft, jint trimTop, jint trimSizeX,
        jint trimSizeY) {
    camera.front = front;
    camera.width = width;
    camera.height = height;
    camera.length = frame != NULL ? (*env)->GetArrayLength(env, frame) : 0;
    camera.frameFormat = frameFormat;
    camera.translationX = tx;
    camera.translationY = ty;
    camera.scaleX = sx;
    camera.scaleY = sy;
    camera.trim[0] = trimLeft;
    camera.trim[1] = trimTop;
    camera.trim[2] = trimSizeX;
    camera.trim[3] = trimSizeY;
    camera.count++;
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1setCameraFrameWithPosition(JNIEnv *env,
        jclass cls, jboolean front, jint width, jint height, jbyteArray frame, jint captureFrameFormat, jfloat angle,
        jfloat tx, jfloat ty, jfloat sx, jfloat sy, jint trimLeft, jint trimTop, jint trimSizeX, jint trimSizeY) {
    record_camera_frame(env, front, width, height, frame, captureFrameFormat, tx, ty, sx, sy,
            trimLeft, trimTop, trimSizeX, trimSizeY);
    camera.angle = angle;
    camera.textureFormat = -1;
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_capture_ScreenGrabberService_native_1setCameraFrame(JNIEnv *env,
        jclass cls, jboolean front, jint width, jint height, jbyteArray frame, jint captureFrameFormat,
        jint textureFormat, jfloat tx, jfloat ty, jfloat sx, jfloat sy, jint trimLeft, jint trimTop, jint trimSizeX,
        jint trimSizeY) {
    record_camera_frame(env, front, width, height, frame, captureFrameFormat, tx, ty, sx, sy,
            trimLeft, trimTop, trimSizeX, trimSizeY);
    camera.angle = 0;
    camera.textureFormat = textureFormat;
}

/* ---- infrastructure.opengl.GLUtility ---- */

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_opengl_GLUtility_native_1bindVertexArrayOES(JNIEnv *env, jclass cls,
        jint array) {
    gl.boundVertexArray = array;
}

/* Hands out new vertex array names, one per element of the array. */
JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_opengl_GLUtility_native_1genVertexArraysOES(JNIEnv *env, jclass cls,
        jintArray names) {
    const jsize count = (*env)->GetArrayLength(env, names);
    for (jsize i = 0; i < count; i++) {
        const jint name = gl.nextVertexArray++;
        (*env)->SetIntArrayRegion(env, names, i, 1, &name);
    }
}

JNIEXPORT void JNICALL
Java_jp_solveren_android_sdk_infrastructure_opengl_GLUtility_native_1texSubImage2DCrop(JNIEnv *env, jclass cls,
        jint target, jint level, jint xoffset, jint yoffset, jobject bitmap, jint format, jint type, jint border,
        jint borderType) {
    gl.texSubImageCalls++;
    gl.lastTarget = target;
    gl.lastLevel = level;
    gl.lastX = xoffset;
    gl.lastY = yoffset;
    gl.lastFormat = format;
    gl.lastType = type;
    gl.lastBorder = border;
    gl.lastBorderType = borderType;
}

/* ---- bindings.unity.UnityRendererHooks ---- */

JNIEXPORT jboolean JNICALL
Java_jp_solveren_android_sdk_bindings_unity_UnityRendererHooks_native_1setup(JNIEnv *env, jobject self) {
    renderer.hooked = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_jp_solveren_android_sdk_bindings_unity_UnityRendererHooks_native_1terminate(JNIEnv *env, jobject self) {
    const int wasHooked = renderer.hooked;
    renderer.hooked = 0;
    return wasHooked ? JNI_TRUE : JNI_FALSE;
}

/* ---- bindings.unity.FMODAudioClient ---- */

JNIEXPORT jboolean JNICALL
Java_jp_solveren_android_sdk_bindings_unity_FMODAudioClient_native_1setup(JNIEnv *env, jobject self) {
    fmod.hooked = 1;
    return JNI_TRUE;
}
