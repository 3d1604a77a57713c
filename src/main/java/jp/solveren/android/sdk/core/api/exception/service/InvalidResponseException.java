package jp.solveren.android.sdk.core.api.exception.service;

import jp.solveren.android.sdk.core.api.request.response.ResponseParseException;

/**
 * Helloの応答が不正なエラー。
 */
public class InvalidResponseException extends ResponseParseException {

}
