package jp.solveren.android.sdk.core.api.oauth.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * OAuth認可のエラーの基底クラス。
 */
public abstract class OAuthAuthorizationException extends ApiErrors {

}
