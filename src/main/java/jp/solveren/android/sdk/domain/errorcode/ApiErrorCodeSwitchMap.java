/*
 * Builds a lookup table that turns an ApiErrors.ApiErrorCode constant's ordinal into a fixed small
 * integer, so that code in this package can switch on those integers instead of on the enum
 * itself. The table is filled once, when the class is first initialized. The array is sized from
 * the enum's constant count, then the static block writes the numbers 1 through 114 into the slots
 * of the listed constants, in the order they appear. Any constant that is not written, or whose
 * lookup fails, keeps the int default of 0, which matches none of those case indices. A reader
 * looks up apiErrorCodeOrdinals[code.ordinal()] and switches on the result.
 */
package jp.solveren.android.sdk.domain.errorcode;

import jp.solveren.android.sdk.network.ApiErrors;

// Maps each error code's ordinal to a stable case index for switch statements.
final class ApiErrorCodeSwitchMap {

    /**
     * Sizing by values().length makes every ordinal of the loaded enum a valid index, from 0 to
     * length minus 1, so the lookup cannot go out of bounds. With the 114 listed constants in an
     * enum of, say, 120, six slots stay 0. Static initializers run in textual order, so this array
     * exists before the block below writes into it; declared after the block, the field would
     * still be null there.
     */
    static final int[] apiErrorCodeOrdinals = new int[ApiErrors.ApiErrorCode.values().length];

    static {
        // Each mapping sits in its own try so that a NoSuchFieldError for one constant is handled
        // on its own. That error is thrown if the loaded ApiErrorCode class does not define the
        // name. The empty handler leaves that slot at 0, and the later entries still run. Example:
        // if MAINTENANCE has ordinal 3, this writes 1 into slot 3, and a switch over
        // apiErrorCodeOrdinals[code.ordinal()] reaches case 1 for MAINTENANCE.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.MAINTENANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        // Case indices follow position in this block, not ordinals. Reordering the enum's
        // declarations changes which slot is written but not the number a constant maps to, so
        // SESSION_ACCOUNT_LOCKED gets 2 wherever it is declared.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.SESSION_ACCOUNT_LOCKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // SESSION_ codes are split across two ranges: 2 to 4 here and 70 to 75 further down. A
        // switch that groups session failures needs case labels from both ranges.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.SESSION_INVALID_PARAM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.SESSION_INVALID_CREDENTIAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // LOGIN_EMPTY_EMAIL_OR_PASSWORD takes 5, between the session and OAuth codes. The written
        // values run 1 to 114 in steps of one, so no two listed constants share an index.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LOGIN_EMPTY_EMAIL_OR_PASSWORD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        // OAUTH_ codes are split too: 6 to 8 here, and 76 to 82 near the end.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.OAUTH_INSUFFICIENT_SCOPE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.OAUTH_INVALID_TOKEN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.OAUTH_TOKEN_REQUIRED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        // EASY_SIGN_UP_ALREADY_REGISTERED at 9 opens a run of sign-up and account codes that ends
        // at 23.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_ALREADY_REGISTERED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        // From here, sign-up codes alternate with ACCOUNT_ codes for the same field. Birthday
        // takes 10 and 11, mail or email 12 and 13, nickname 14 and 15, prefecture 16 and 17, and
        // sex 18 and 19, so each pair sits on adjacent indices.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_INVALID_BIRTHDAY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.ACCOUNT_PROFILE_EMPTY_BIRTHDAY.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_INVALID_MAIL.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.ACCOUNT_BASIC_INFORMATION_INVALID_EMAIL.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_INVALID_NICKNAME.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.ACCOUNT_BASIC_INFORMATION_INVALID_NICKNAME.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_INVALID_PREFECTURE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.ACCOUNT_PROFILE_EMPTY_PREFECTURE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_INVALID_SEX.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.ACCOUNT_PROFILE_EMPTY_SEX.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        // Indices 20 to 23 close the first sign-up run. The other EASY_SIGN_UP codes, including
        // the bare EASY_SIGN_UP constant, resume at 83.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_MAIL_NOT_CONFIRMED.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_REGISTERED_MAIL.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_PROFILE_PARSE_ERROR.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_PROFILE_UNKNOWN_ERROR.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        // LIVE_ codes take 24 to 36 as one run, with one exception noted below. The remaining live
        // codes take 100 to 104.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_HAS_ALREADY_ANOTHER_LIVE.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_HAS_ANOTHER_OVERLAP_UNSUPPORTED_LIVE.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_HAS_PENALTY.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_LIVE_ENDED.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_NOT_BROADCASTABLE_COMMUNITY.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_STANDARD_USER_LIMIT.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_INVALID_COMMENT.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_BAD_REQUEST.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_SYSTEM_LIMIT.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_SYSTEM_LIMIT_PER_CLIENT.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_TOO_MANY_REQUESTS.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
        }
        // USER_TOO_MANY_REQUESTS takes 35, inside the live run and right after
        // LIVE_TOO_MANY_REQUESTS at 34. The other USER_ codes take 90 to 93.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.USER_TOO_MANY_REQUESTS.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_USERINFO_NOT_REFLECTED.ordinal()] = 36;
        } catch (NoSuchFieldError e) {
        }
        // COMMUNITY_ codes start with 37 to 39 for the create and favorite counts. The other
        // community codes fill 105 to 114 at the end.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_MAXIMUM_CREATE_COUNT_PER_DAY.ordinal()] = 37;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_MAXIMUM_CREATE_COUNT.ordinal()] = 38;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_MAXIMUM_FAVORITE_COUNT.ordinal()] = 39;
        } catch (NoSuchFieldError e) {
        }
        // GADGET_UPDATE_REQUIRED takes 40, apart from the other GADGET_ codes, which take 94 to
        // 99.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.GADGET_UPDATE_REQUIRED.ordinal()] = 40;
        } catch (NoSuchFieldError e) {
        }
        // Upload validation takes 41 to 46: title, then description, each in the order empty,
        // over, invalid characters.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_TITLE_EMPTY.ordinal()] = 41;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_TITLE_OVER.ordinal()] = 42;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS.ordinal()] = 43;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_DESCRIPTION_EMPTY.ordinal()] = 44;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_DESCRIPTION_OVER.ordinal()] = 45;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS.ordinal()] = 46;
        } catch (NoSuchFieldError e) {
        }
        // Indices 47 to 56 cover live-support validation, then internal video and audio capture
        // and encoder codes, then LIVE_CLIENT_ID_MISMATCH_ERROR at 56.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.VALIDATE_LIVE_SUPPORT_ERROR.ordinal()] = 47;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.VALIDATE_LIVE_SUPPORT_NULL_GPU_INFO_ERROR.ordinal()] = 48;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.INTERNAL_VIDEO_CAPTURE_UNKNOWN_ERROR.ordinal()] = 49;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.INTERNAL_VIDEO_CAPTURE_INITIALIZATION_FAILURE.ordinal()] = 50;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.INTERNAL_VIDEO_CAPTURE_UNSUPPORTED_CAPTURE_METHOD.ordinal()] = 51;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.INTERNAL_VIDEO_CAPTURE_ABORT_WITH_PAUSE.ordinal()] = 52;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.INTERNAL_VIDEO_ENCODER_IMPROBABLE_ERROR.ordinal()] = 53;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.INTERNAL_VIDEO_CAPTURE_ABORT_WITH_CONTINUATION.ordinal()] = 54;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.INTERNAL_AUDIO_ENCODER_IMPROBABLE_ERROR.ordinal()] = 55;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_CLIENT_ID_MISMATCH_ERROR.ordinal()] = 56;
        } catch (NoSuchFieldError e) {
        }
        // Indices 57 to 64 hold the TWITTER_API codes, with the bare TWITTER_API constant first at
        // 57.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.TWITTER_API.ordinal()] = 57;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.TWITTER_API_UNAUTHORIZED.ordinal()] = 58;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.TWITTER_API_INVALID_REQUEST.ordinal()] = 59;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.TWITTER_API_METHOD_NOT_ALLOWED.ordinal()] = 60;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.TWITTER_API_CODE_NOT_FOUND.ordinal()] = 61;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.TWITTER_API_TOO_MANY_REQUEST.ordinal()] = 62;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.TWITTER_API_SERVER_ERROR.ordinal()] = 63;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.TWITTER_API_GATEWAY_TIMEOUT.ordinal()] = 64;
        } catch (NoSuchFieldError e) {
        }
        // INTERNAL_ERROR, JSON_PARSE_ERROR, RESPONSE_PARSE, UNKNOWN and HTTP_CLIENT_SERVICE take
        // 65 to 69. UNKNOWN has its own index, 68, so a constant absent from this table resolves
        // to 0, not to the UNKNOWN case.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.INTERNAL_ERROR.ordinal()] = 65;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.JSON_PARSE_ERROR.ordinal()] = 66;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.RESPONSE_PARSE.ordinal()] = 67;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.UNKNOWN.ordinal()] = 68;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.HTTP_CLIENT_SERVICE.ordinal()] = 69;
        } catch (NoSuchFieldError e) {
        }
        // The second SESSION_ run starts here: banned, stopped, invalid status, no personal info,
        // unexpected response and no password take 70 to 75.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.SESSION_ACCOUNT_BANNED.ordinal()] = 70;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.SESSION_ACCOUNT_STOPPED.ordinal()] = 71;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.SESSION_INVALID_STATUS.ordinal()] = 72;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.SESSION_NO_PERSONAL_INFO.ordinal()] = 73;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.SESSION_UNEXPECTED_RESPONSE.ordinal()] = 74;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.SESSION_NO_PASSWORD.ordinal()] = 75;
        } catch (NoSuchFieldError e) {
        }
        // The second OAUTH_ run takes 76 to 82: invalid grant, client, request and scope, then
        // unauthorized client, unsupported grant type and too many tokens.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.OAUTH_INVALID_GRANT.ordinal()] = 76;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.OAUTH_INVALID_CLIENT.ordinal()] = 77;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.OAUTH_INVALID_REQUEST.ordinal()] = 78;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.OAUTH_INVALID_SCOPE.ordinal()] = 79;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.OAUTH_UNAUTHORIZED_CLIENT.ordinal()] = 80;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.OAUTH_UNSUPPORTED_GRANT_TYPE.ordinal()] = 81;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.OAUTH_TOO_MANY_TOKEN.ordinal()] = 82;
        } catch (NoSuchFieldError e) {
        }
        // The second sign-up run takes 83 to 89, starting with the bare EASY_SIGN_UP constant and
        // ending with EASY_SIGN_UP_UNKNOWN_ERROR.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP.ordinal()] = 83;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_INVALID_ONE_TIME_TOKEN.ordinal()] = 84;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_INVALID_COUNTRY.ordinal()] = 85;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_INVALID_USER_SESSION.ordinal()] = 86;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_RESTRICTED_MAIL.ordinal()] = 87;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_RESTRICTED_REMOTE_ADDRESS.ordinal()] = 88;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.EASY_SIGN_UP_UNKNOWN_ERROR.ordinal()] = 89;
        } catch (NoSuchFieldError e) {
        }
        // USER_ codes other than USER_TOO_MANY_REQUESTS take 90 to 93.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.USER_BAD_REQUEST.ordinal()] = 90;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.USER_INVALID_MAINTENANCE_GROUP.ordinal()] = 91;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.USER_INVALID_PARAM.ordinal()] = 92;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.USER_NOT_FOUND.ordinal()] = 93;
        } catch (NoSuchFieldError e) {
        }
        // GADGET_ codes other than GADGET_UPDATE_REQUIRED take 94 to 99.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.GADGET_FORBIDDEN.ordinal()] = 94;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.GADGET_INVALID_PARAMS.ordinal()] = 95;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.GADGET_PATH_NOT_FOUND.ordinal()] = 96;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.GADGET_SERVER_BUSY.ordinal()] = 97;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.GADGET_TOO_MANY_REQUESTS.ordinal()] = 98;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.GADGET_UNAUTHORIZED.ordinal()] = 99;
        } catch (NoSuchFieldError e) {
        }
        // The last LIVE_ codes, for parameters, program id, not started, method not allowed and
        // not found, take 100 to 104.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_INVALID_PARAMS.ordinal()] = 100;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_INVALID_PROGRAM_ID.ordinal()] = 101;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_LIVE_NOT_STARTED.ordinal()] = 102;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_METHOD_NOT_ALLOWED.ordinal()] = 103;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.LIVE_NOT_FOUND.ordinal()] = 104;
        } catch (NoSuchFieldError e) {
        }
        // The remaining COMMUNITY_ codes, for tags, name, open setting, description and unknown
        // failures, take 105 to 114.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_CONTAINS_INVALID_TAGS.ordinal()] = 105;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_CONTAINS_TOO_LONG_TAGS.ordinal()] = 106;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_EMPTY_NAME.ordinal()] = 107;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_INVALID_NAME.ordinal()] = 108;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_INVALID_OPEN.ordinal()] = 109;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_TOO_LONG_DESCRIPTION.ordinal()] = 110;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_TOO_LONG_NAME.ordinal()] = 111;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_TOO_MANY_TAGS.ordinal()] = 112;
        } catch (NoSuchFieldError e) {
        }
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_UNKNOWN_INVALID_PARAMETER.ordinal()] = 113;
        } catch (NoSuchFieldError e) {
        }
        // This last entry writes 114, the highest index in the table, so mapped values run 1 to
        // 114 and 0 marks anything unmapped. A new constant needs its own try block with 115.
        // Renumbering existing entries would change the case values that switches already match
        // against.
        try {
            apiErrorCodeOrdinals[ApiErrors.ApiErrorCode.COMMUNITY_UNKNOWN_PERMISSION_DENIED.ordinal()] = 114;
        } catch (NoSuchFieldError e) {
        }
    }
}
