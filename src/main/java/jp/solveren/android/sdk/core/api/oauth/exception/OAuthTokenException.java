/*
 * Abstract base for token errors; every subclass must pass a message up to ApiErrors.
 */
package jp.solveren.android.sdk.core.api.oauth.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * OAuthトークンが使えないエラーの基底クラス。
 */
public abstract class OAuthTokenException extends ApiErrors {

    public OAuthTokenException(String message) {
        super(message);
    }

}
