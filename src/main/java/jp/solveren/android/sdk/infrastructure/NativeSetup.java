package jp.solveren.android.sdk.infrastructure;

import android.os.Build;

/**
 * ネイティブ側の準備。
 * The step before the native library is loaded. It runs once per process; later calls return at
 * once.
 */
public final class NativeSetup {
    private static final String TAG = NativeSetup.class.getSimpleName();

    private static boolean prepared = false;

    /**
     * Synchronized so that concurrent first calls run the body only once.
     */
    public static synchronized void prepare() {
        if (prepared) {
            return;
        }
        // Set before logging, so a later call skips even if the log line throws.
        prepared = true;
        Logger.d(TAG, "native setup: " + System.mapLibraryName("niconico") + " for " + Build.SUPPORTED_ABIS[0]
                + ", SDK " + Build.VERSION.SDK_INT);
    }
}
