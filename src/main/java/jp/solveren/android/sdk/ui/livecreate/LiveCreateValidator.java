/*
 * Provides static checks and trimming for the live creation form's title and description, and
 * turns stored tag names into program tags. validateTitleAndDescription runs the emptiness test
 * and then the character test for each field, title first. The two character tests share
 * hasInvalidCharacters and differ only in whether line breaks and tabs are allowed. Every failure
 * is a ValidationException carrying the matching ApiErrorCode.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.base.entity.live.request.LiveTag;
import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 生放送作成フォームの入力チェックです。
 * A title holds at most 100 characters and a description at most 1000; control characters
 * (other than line breaks and tabs in the description) and characters outside the Basic
 * Multilingual Plane cannot be used.
 */
public final class LiveCreateValidator {

    /** タイトルの最大文字数 */
    static final int MAX_TITLE_LENGTH = 100;

    /** 説明文の最大文字数 */
    static final int MAX_DESCRIPTION_LENGTH = 1000;

    private LiveCreateValidator() {
    }

    /**
     * 作成前にタイトルと説明文を検査します。最初に見つかったエラーを投げます。
     */
    public static void validateTitleAndDescription(String title, String description) throws ValidationException {
        // Whitespace-only text counts as empty: a title of two spaces trims to nothing and is
        // rejected. Both arguments must be non-null, as trim is called on each.
        if (title.trim().isEmpty()) {
            throw new ValidationException(ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_TITLE_EMPTY);
        }
        checkTitleCharacters(title);
        if (description.trim().isEmpty()) {
            throw new ValidationException(ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_DESCRIPTION_EMPTY);
        }
        checkDescriptionCharacters(description);
    }

    /**
     * タイトルの文字数と使えない文字を検査します。
     */
    public static void checkTitleCharacters(String title) throws ValidationException {
        // Length is counted in UTF-16 chars, so a 101-char title fails here before its characters
        // are looked at.
        if (title.length() > MAX_TITLE_LENGTH) {
            throw new ValidationException(ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_TITLE_OVER);
        }
        if (hasInvalidCharacters(title, false)) {
            throw new ValidationException(ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS);
        }
    }

    /**
     * 説明文の文字数と使えない文字を検査します。
     */
    public static void checkDescriptionCharacters(String description) throws ValidationException {
        if (description.length() > MAX_DESCRIPTION_LENGTH) {
            throw new ValidationException(ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_DESCRIPTION_OVER);
        }
        if (hasInvalidCharacters(description, true)) {
            throw new ValidationException(ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS);
        }
    }

    /**
     * 最大文字数までに切り詰めたタイトルを返します。
     */
    public static CharSequence limitTitle(String title) {
        // A 150-char title yields its first 100 chars; titles of 100 chars or fewer come back
        // unchanged.
        return title.length() > MAX_TITLE_LENGTH ? title.substring(0, MAX_TITLE_LENGTH) : title;
    }

    /**
     * 最大文字数までに切り詰めた説明文を返します。
     */
    public static CharSequence limitDescription(String description) {
        return description.length() > MAX_DESCRIPTION_LENGTH ? description.substring(0, MAX_DESCRIPTION_LENGTH) : description;
    }

    /**
     * 保存されているタグ名から、番組に付けるタグを作ります。
     * These tags come from the game and are locked, so they cannot be removed from the program.
     */
    public static List<LiveTag> buildTags(List<String> tagNames) {
        final List<LiveTag> tags = new ArrayList<>();
        for (String name : tagNames) {
            tags.add(new LiveTag(name, true));
        }
        return tags;
    }

    private static boolean hasInvalidCharacters(String text, boolean multiLine) {
        // Stops at the first bad char; an empty string passes.
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            // Any surrogate, paired or lone, rejects the text.
            if (Character.isSurrogate(c)) {
                return true;
            }
            // ISO controls are U+0000 to U+001F and U+007F to U+009F. With multiLine true, line
            // feed, carriage return and tab pass, so a tab fails in a title but passes in a
            // description.
            if (Character.isISOControl(c) && !(multiLine && (c == '\n' || c == '\r' || c == '\t'))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 入力チェックのエラーです。
     */
    public static final class ValidationException extends ApiErrors {

        /**
         * Returned by getErrorCode in place of the ApiErrors one, so callers read the validation
         * code like any other API error code.
         */
        private final ApiErrors.ApiErrorCode errorCode;

        public ValidationException(ApiErrors.ApiErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public ApiErrors.ApiErrorCode getErrorCode() {
            return errorCode;
        }
    }
}
