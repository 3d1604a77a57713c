package jp.solveren.android.sdk.domain.auth.session;

/**
 * 認証状態のリスナー。The storage that keeps the login session holds it.
 */
public interface AuthListener {
}
