package jp.solveren.android.sdk.infrastructure;

import android.util.Log;

import jp.solveren.android.sdk.core.network.service.log.EventLogger;

/**
 * SDKのログ出力。
 * Static calls write to the Android log; postRelease* are the messages kept in release builds and
 * are tagged with the class and method that called them. An instance is the SDK's event logger
 * (see ServiceProvider#getLogger).
 */
public abstract class Logger implements EventLogger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void postReleaseError(String message) {
        Log.e(caller(0), message);
    }

    public static void postReleaseError(String message, Throwable throwable) {
        Log.e(caller(0), message, throwable);
    }

    public static void postReleaseWarn(String message) {
        Log.w(caller(0), message);
    }

    /**
     * @param depth how many more frames above the caller name the source (1 = the caller's caller)
     */
    public static void postReleaseWarn(String message, int depth) {
        Log.w(caller(depth), message);
    }

    public static void postReleaseWarn(String message, Throwable throwable) {
        Log.w(caller(0), message, throwable);
    }

    public static void postReleaseInfo(String message) {
        Log.i(caller(0), message);
    }

    /** "Class#method" of the frame depth levels above the caller of a postRelease* method. */
    private static String caller(int depth) {
        // A new Throwable is created only to read the current stack, on every call.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // [0] caller(), [1] postRelease*, [2] its caller
        StackTraceElement frame = trace[Math.min(depth + 2, trace.length - 1)];
        String className = frame.getClassName();
        // Drops the package. For example, "a.b.Foo$Bar" with method "run" gives "Foo$Bar#run". A
        // name with no dot is kept whole, since lastIndexOf returns -1.
        return className.substring(className.lastIndexOf('.') + 1) + "#" + frame.getMethodName();
    }

}
