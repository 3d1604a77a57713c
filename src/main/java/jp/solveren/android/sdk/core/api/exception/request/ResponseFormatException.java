package jp.solveren.android.sdk.core.api.exception.request;

import jp.solveren.android.sdk.core.api.request.response.ResponseParseException;

/**
 * レスポンスの形式が不正なエラー。
 */
public class ResponseFormatException extends ResponseParseException {

}
