package jp.solveren.android.sdk.bindings.unity;

import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * Takes the game's sound from Unity's FMOD output, used when Unity gives no audio through its
 * audio callback. FMOD runs in native code, so the hook is installed there.
 */
public class FMODAudioClient {
    static private final String logTag = FMODAudioClient.class.getSimpleName();

    public FMODAudioClient() {
    }

    /**
     * Installs the native hook on FMOD's output. The native library must be loaded first.
     */
    public void setup() {
        Logger.d(logTag, "FMOD Output Hook");
        // The boolean result is not checked. Without the loaded native library, this call throws
        // UnsatisfiedLinkError.
        native_setup();
    }

    private native boolean native_setup();
}
