package jp.solveren.android.sdk.internal.core.live;

import jp.solveren.android.sdk.internal.core.ApiErrorParser;

/**
 * 生放送APIのエラーレスポンスの解析 (the same format as {@link ApiErrorParser}).
 */
public final class ErrorParser extends ApiErrorParser {
}
