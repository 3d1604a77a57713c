package jp.solveren.android.sdk.domain.auth.session;

/**
 * ログインセッションの保存先。Keeps the listener of the login state that the game sets
 * (NicoNico2#setAuthListener); AuthManager holds one for the SDK's life.
 */
public final class SessionStorage {
    private AuthListener listener;

    /**
     * Synchronized so the new listener is visible to other threads that lock this object.
     */
    public final synchronized void setListener(final AuthListener listener) {
        this.listener = listener;
    }
}
