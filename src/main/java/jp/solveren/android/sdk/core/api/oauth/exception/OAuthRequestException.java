package jp.solveren.android.sdk.core.api.oauth.exception;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * OAuthリクエストのエラーの基底クラス。
 */
public abstract class OAuthRequestException extends ApiErrors {

}
