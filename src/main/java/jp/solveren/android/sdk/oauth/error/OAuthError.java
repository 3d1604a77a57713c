/*
 * Abstract base for the OAuth error types; it passes its message to ApiMessageException and keeps
 * its own copy.
 */
package jp.solveren.android.sdk.oauth.error;

import jp.solveren.android.sdk.core.network.ApiMessageException;

public abstract class OAuthError extends ApiMessageException {

    /** エラーの説明メッセージ */
    private String message;

    /**
     * コンストラクタ。
     */
    public OAuthError(String message) {
        super(message);

        this.message = message;
    }

}
