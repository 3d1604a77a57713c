/*
 * Keeps the SDK's own HTTP traffic away from the app's process-wide cookie store by replacing the
 * default CookieHandler with a filtering wrapper. enable and disable are reference-counted under
 * one lock, so concurrent requests install the wrapper once and restore the original only when the
 * last one finishes. The wrapper inspects the current thread's stack: when HttpClientFactory is on
 * it, reads return an empty map and writes are dropped, and otherwise calls go to the wrapped
 * handler. Each enable must be paired with a disable, as HttpClientFactory.execute does in its
 * finally block.
 */
package jp.solveren.android.sdk.network;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK内部のHTTP通信中にアプリのクッキーを読み書きしないためのガード。
 */
public final class CookieGuard {

    /**
     * 同期用のロック
     */
    private static final Object LOCK = new Object();

    /** 有効化されている数 */
    private static int refCount = 0;

    /**
     * フィルター付きの{@link java.net.CookieHandler}をデフォルトに設定する。
     */
    public static void enable() {
        synchronized (LOCK) {
            refCount++;
            // Only the step from 0 to 1 installs the wrapper; a second overlapping request (count
            // 2) reuses it, so a wrapper is never wrapped again.
            if (refCount == 1) {
                // 元に戻せるように現在のハンドラを取得しておく
                CookieHandler defaultHandler = CookieHandler.getDefault();

                // ハンドラが設定されている場合のみ、フィルターで包んで差し替える
                if (null != defaultHandler) {
                    CookieHandler.setDefault(new FilteringCookieHandler(defaultHandler));
                }
            }
        }
    }

    /**
     * 元の{@link java.net.CookieHandler}に戻す。
     */
    public static void disable() {
        synchronized (LOCK) {
            refCount--;
            // Restoring happens only on the step from 1 to 0. If no handler was set at enable
            // time, nothing was wrapped and nothing is restored here.
            if (refCount == 0) {
                // フィルターが設定されていれば、包んでいたハンドラに戻す
                CookieHandler defaultHandler = CookieHandler.getDefault();
                // If the app replaced the default handler while the guard was active, that handler
                // is not a FilteringCookieHandler and is left in place.
                if (defaultHandler instanceof FilteringCookieHandler) {
                    FilteringCookieHandler fileredHandler = (FilteringCookieHandler) defaultHandler;
                    CookieHandler.setDefault(fileredHandler.getDelegate());
                }
            }
        }
    }

    /**
     * Installed as the default handler while the guard is active; it decides on each call, by
     * inspecting the stack, whether to pass the call through.
     */
    private static final class FilteringCookieHandler extends CookieHandler {

        /** デリゲートとして取得したCookieHandler */
        private final CookieHandler delegate;

        /**
         * インスタンスを構築する。
         *
         * @param delegate デリゲートであるCookieHandler
         */
        public FilteringCookieHandler(final CookieHandler delegate) {
            this.delegate = delegate;
        }

        /**
         * デリゲートを取得する。
         *
         * @return CookieHandler デリゲートであるCookieHandler
         */
        public final CookieHandler getDelegate() {
            return this.delegate;
        }

        @Override
        public final Map<String, List<String>> get(final URI uri, final Map<String, List<String>> headers)
            throws IOException {
            boolean found = false;

            // Walks the whole call stack on every lookup; a frame from HttpClientFactory means the
            // cookie access happens inside the SDK's own request, even when reached through
            // URLConnection internals.
            for (StackTraceElement trace : Thread.currentThread().getStackTrace()) {
                if (trace.getClassName().equals(HttpClientFactory.class.getName())) {
                    found = true;
                    break;
                }
            }

            if (!found && this.delegate != null) {
                return this.delegate.get(uri, headers);
            }

            // デリゲートがない、またはSDKのHTTP通信中の呼び出しなので、空の Map を返す。
            return new HashMap<String, List<String>>();
        }

        @Override
        public final void put(final URI uri, final Map<String, List<String>> headers) throws IOException {
            boolean found = false;

            for (StackTraceElement trace : Thread.currentThread().getStackTrace()) {
                if (trace.getClassName().equals(HttpClientFactory.class.getName())) {
                    found = true;
                    break;
                }
            }

            // デリゲートがない、またはSDKのHTTP通信中の呼び出しの場合は登録しない。
            if (!found && this.delegate != null) {
                this.delegate.put(uri, headers);
            }
        }
    }
}
