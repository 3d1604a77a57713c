/*
 * Loads the native library once per process and initializes it with the device's SDK version. The
 * loaded flag is set from the native side's own check, so a failed load, whether by exception or
 * by that check, leaves it false and the next call tries again.
 */
package jp.solveren.android.sdk.infrastructure;

import android.os.Build;

/**
 * ネイティブライブラリのロードユーティリティ。
 */
public class NativeUtil {

    private static boolean loaded = false;

    public static void loadNativeLibrary() {

        // Runs the setup and load again on every call until a load succeeds.
        if (!loaded) {
            NativeSetup.prepare();

            try {
                System.loadLibrary("niconico");
                native_initializeNative(Build.VERSION.SDK_INT);
                loaded = native_isLoaded();
            } catch (UnsatisfiedLinkError e) {
                loaded = false;
            }
        }
    }

    /**
     * このクラスのメソッドを呼ぶ前に必ず呼ばれる初期化処理です。
     */
    private static native void native_initializeNative(final int platformVersion);

    /**
     * ネイティブ側のライブラリがロードされているかどうかを判定します。
     */
    private static native boolean native_isLoaded();
}
