package jp.solveren.android.sdk.core.api.oauth.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * OAuthサーバーのエラーの基底クラス。
 */
public abstract class OAuthServerException extends ApiErrors {

}
