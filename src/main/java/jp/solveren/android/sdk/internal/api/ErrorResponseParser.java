package jp.solveren.android.sdk.internal.api;

import jp.solveren.android.sdk.internal.core.ApiErrorParser;

/**
 * 番組APIのエラーレスポンスの解析 (the same format as {@link ApiErrorParser}).
 */
public final class ErrorResponseParser extends ApiErrorParser {
}
