/*
 * Maps each API error code's ordinal to a fixed case number from 1 to 13, so other code can switch
 * on small ints instead of enum constants. The array is sized from the enum's value count when the
 * class loads, so every ordinal has a slot.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.network.ApiErrors;

// Case indices used when switching over API error codes.
final class ErrorCodeSwitchMap {

    /**
     * Codes not assigned below keep the default 0, so map[code.ordinal()] reads 0 for any code
     * outside the thirteen named.
     */
    static final int[] map = new int[ApiErrors.ApiErrorCode.values().length];

    static {
        // Each assignment sits in its own try so that a constant absent from the enum at run time,
        // which throws NoSuchFieldError, skips only that entry and leaves its slot at 0.
        try {
            map[ApiErrors.ApiErrorCode.LIVE_SYSTEM_LIMIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.LIVE_SYSTEM_LIMIT_PER_CLIENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.LIVE_TOO_MANY_REQUESTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.LIVE_HAS_PENALTY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.LIVE_INVALID_PARAMS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.OAUTH_INSUFFICIENT_SCOPE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.OAUTH_INVALID_TOKEN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.MAINTENANCE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.LIVE_METHOD_NOT_ALLOWED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.OAUTH_TOKEN_REQUIRED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.OAUTH_TOO_MANY_TOKEN.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.LIVE_USERINFO_NOT_REFLECTED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ApiErrors.ApiErrorCode.LIVE_STANDARD_USER_LIMIT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
    }

}
