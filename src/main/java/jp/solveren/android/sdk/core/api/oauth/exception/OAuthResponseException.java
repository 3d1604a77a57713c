package jp.solveren.android.sdk.core.api.oauth.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * OAuthレスポンスのエラーの基底クラス。
 */
public abstract class OAuthResponseException extends ApiErrors {

}
