package jp.solveren.android.sdk.bindings.unity;

import android.app.Activity;
import android.opengl.GLES20;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.render.FrameMonitor;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;
import jp.solveren.android.sdk.infrastructure.opengl.GLUtility;

/**
 * Hooks into the Unity3D renderer to drive screen capture.
 * <p>
 * Methods touching GL must be called on the GL Thread.
 */
public class UnityRendererHooks {
    static private final String logTag = UnityRendererHooks.class.getCanonicalName();

    /**
     * Activateが無効な場合はnullになります。
     */
    private Activity activity;
    private float unityVersion;
    private boolean pendingInit;
    private int screenWidth, screenHeight, grabWidth, grabHeight;
    
    /** 
     * Construct a UnityRenderer hook
     */
    public UnityRendererHooks(Activity activity, float version, int screenWidth, int screenHeight, int grabWidth, int grabHeight) {
        this.activity = activity;
        this.unityVersion = version;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.grabWidth = grabWidth;
        this.grabHeight = grabHeight;
        
        Logger.d(logTag, "Unity Version = " + unityVersion);
        Logger.d(logTag, "Screen width = " + screenWidth + ", height = " + screenHeight);
    }
    
    /** Initialize live studio components, update rendering components' viewport
     *
     */
    private void initRenderer() {
        // Queries GL state, so this must run on the GL thread with a current context, which is why
        // it is deferred from setup to the frame callbacks.
        String gpuName = GLES20.glGetString(GLES20.GL_RENDERER);
        Logger.d(logTag, "Current device GPU name = " + gpuName);
        NicoNico2.logMessage(gpuName, GLUtility.getGlesVersion());
        ScreenGrabberService.setCaptureViewport(grabWidth, grabHeight, screenWidth, screenHeight);
        FrameMonitor.setViewport(grabWidth, grabHeight, screenWidth, screenHeight);
        // Cleared only here; until then onBeforeSwapBuffers skips capture so no frame is grabbed
        // before the viewport is configured.
        pendingInit = false;       
    }

    /**
     * Called from native code after the buffers are swapped.
     */
    public int onAfterSwapBuffers() {
    	// Initialization runs before drawing so drawFrame sees the configured viewport.
    	if (pendingInit) {
    	    initRenderer();
    	}
    	// 保存処理を実施して描画する
    	return ScreenGrabberService.drawFrame();
    }
    
    /**
     * Called from native code before the buffers are swapped.
     */
    public void onBeforeSwapBuffers() {
    	// Skipped while init is pending, since the capture viewport is not set yet.
    	if (!pendingInit) {
	    	// 保存処理を実施する
    	    ScreenGrabberService.captureFrame();
    	    FrameMonitor.processFrame();
    	}
    }

    /**
     * End of the main loop. The GL context is still active at this point
     */
    public void onEndDraw() {
        // A null activity turns the whole end-of-loop path off, including pending initialization.
        if (this.activity != null) {
            if (pendingInit) {
                initRenderer();
            }
            // Here draw precedes capture, the reverse of the swap-buffer callbacks.
            ScreenGrabberService.drawFrame();
            ScreenGrabberService.captureFrame();
            FrameMonitor.processFrame();
        }
    }

    public void onPause() {
        Logger.d(logTag, "Unity Renderer Hook Paused");
        ScreenGrabberService.pause();
    }
    
    /**
     * Unlike initRenderer, FrameMonitor is resized rather than re-set; the stored sizes are reused
     * if initRenderer runs later.
     */
    public void onScreenSizeChange(int screenWidth, int screenHeight, int grabWidth, int grabHeidht) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.grabWidth = grabWidth;
        this.grabHeight = grabHeidht;
        
        ScreenGrabberService.setCaptureViewport(this.grabWidth, this.grabHeight, screenWidth, screenHeight);
        FrameMonitor.resizeViewport(this.grabWidth, this.grabHeight, screenWidth, screenHeight);
    }

    /** 
     * Switch native code's renderer hooks ON
     * You still have to remember to /terminate/ the renderer hooks.
     */
    public void setup() {
        // Versions below 5.0 need the native render-function hook; from 5 on nothing is installed
        // here. Either way the next frame must run initRenderer before capturing.
        if (unityVersion < 5.f) {
           Logger.d(logTag, "Unity Render Function Hook");
           native_setup(); 
        } else {
            Logger.d(logTag, "Unity Render Camera Hook");
        }
        // Set last so the first GL-thread callback after setup performs initRenderer.
        pendingInit = true;
    }

    /**
     * Only used for Unity versions below 5.
     */
    private native boolean native_setup();
    /**
     * Valid for all Unity versions
     */
    private native boolean native_terminate();
    
    /**
     * Switches the native renderer hooks off.
     */
    public void terminate() {
        // Needed for all Unity versions, even those where setup did not call native_setup.
        native_terminate();
    }
}
