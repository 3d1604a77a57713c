/*
 * Pairs a numeric error code with its message; each one is an entry in the details list kept by
 * TwitterApiException.
 */
package jp.solveren.android.sdk.twitter.error;

/**
 * TwitterAPIのエラー内容を保持するモデルクラス
 */
public final class TwitterApiErrorDetail {
    private final int code;
    private final String message;

    public TwitterApiErrorDetail(final int code, final String message) {
        this.code = code;
        this.message = message;
    }
}
