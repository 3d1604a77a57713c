/*
 * Turns an ApiErrorCode into a user-facing message string built from Android string resources.
 * getErrorMessage picks a resource by switching on the code. Several related codes share one
 * message, and any code without a case gets a network-failure message. The overload lets the
 * caller supply the resource id directly. Both paths end in formatMessage, which appends a
 * localized code prefix and the code's numeric value, so the user sees the message together with
 * the exact code. The class holds no state, and every call reads from the Resources it is given.
 */
package jp.solveren.android.sdk.domain.errorcode;

import android.content.res.Resources;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;

public final class ErrorMessages {

    /**
     * Picks a string resource for the code and hands it to formatMessage. Each case returns at
     * once, so no branch runs into the next one's message. Codes that share a message are grouped
     * as stacked case labels: for example, EASY_SIGN_UP_INVALID_NICKNAME and
     * ACCOUNT_BASIC_INFORMATION_INVALID_NICKNAME both give the invalid-nickname text.
     */
    public static String getErrorMessage(Resources resources, ApiErrorCode code) {
        // Switching on an enum dereferences it, so a null code throws NullPointerException here
        // instead of reaching the default branch.
        switch (code) {
            // The sign-up and account codes are paired by field: each EASY_SIGN_UP_INVALID_* code
            // shares its message with the matching ACCOUNT_* invalid or empty code, so changing
            // one resource changes what both codes show.
            case EASY_SIGN_UP_INVALID_NICKNAME:
            case ACCOUNT_BASIC_INFORMATION_INVALID_NICKNAME:
                return formatMessage(resources, code, resources.getString(R.string
                        .niconico_sdk_prefix_account_create_error_invalid_nickname));
            case EASY_SIGN_UP_INVALID_SEX:
            case ACCOUNT_PROFILE_EMPTY_SEX:
                return formatMessage(resources, code, resources.getString(R.string
                        .niconico_sdk_prefix_account_create_error_invalid_sex));
            case EASY_SIGN_UP_INVALID_BIRTHDAY:
            case ACCOUNT_PROFILE_EMPTY_BIRTHDAY:
                return formatMessage(resources, code, resources.getString(R.string
                        .niconico_sdk_prefix_account_create_error_invalid_birthday));
            case EASY_SIGN_UP_INVALID_PREFECTURE:
            case ACCOUNT_PROFILE_EMPTY_PREFECTURE:
                return formatMessage(resources, code, resources.getString(R.string
                        .niconico_sdk_prefix_account_create_error_invalid_prefecture));
            case EASY_SIGN_UP_INVALID_MAIL:
            case ACCOUNT_BASIC_INFORMATION_INVALID_EMAIL:
                return formatMessage(resources, code, resources.getString(R.string
                        .niconico_sdk_prefix_account_create_error_invalid_mail));
            case EASY_SIGN_UP_ALREADY_REGISTERED:
                return formatMessage(resources, code, resources.getString(R.string
                        .niconico_sdk_prefix_account_create_error_already_registered));
            case EASY_SIGN_UP_REGISTERED_MAIL:
                return formatMessage(resources, code, resources.getString(R.string
                        .niconico_sdk_prefix_account_create_error_registered_mail));
            case EASY_SIGN_UP_MAIL_NOT_CONFIRMED:
                return formatMessage(resources, code, resources.getString(R.string
                        .niconico_sdk_prefix_account_create_error_mail_not_confirmed));
            // Unknown and parse failures of the sign-up profile are both shown as one internal
            // profile failure, not split by cause.
            case EASY_SIGN_UP_PROFILE_UNKNOWN_ERROR:
            case EASY_SIGN_UP_PROFILE_PARSE_ERROR:
                return formatMessage(resources, code, resources.getString(R.string
                        .niconico_sdk_prefix_account_create_error_profile_internal_failed));
            // Maintenance responses get their own server-maintenance text instead of the generic
            // network message.
            case MAINTENANCE:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_error_server_maintenance));
            // All three token problems, whether the scope is missing, the token is invalid or no
            // token was sent, collapse to one invalid-token message.
            case OAUTH_INSUFFICIENT_SCOPE:
            case OAUTH_INVALID_TOKEN:
            case OAUTH_TOKEN_REQUIRED:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_error_invalid_token));
            case SESSION_ACCOUNT_LOCKED:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_loginview_account_locked_error));
            // Invalid credentials, invalid parameters and an empty email or password all show the
            // same login credential error.
            case SESSION_INVALID_CREDENTIAL: // falls through
            case SESSION_INVALID_PARAM: // falls through
            case LOGIN_EMPTY_EMAIL_OR_PASSWORD:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_loginview_invalid_credential_error));
            case GADGET_UPDATE_REQUIRED:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_error_update_required));
            case LIVE_BAD_REQUEST: // falls through
            case LIVE_INVALID_COMMENT:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_oauth_error_invalid_comment));
            // User-level and live-level rate and system limits all map to one too-many-requests
            // message; LIVE_STANDARD_USER_LIMIT below is kept apart with its own text.
            case USER_TOO_MANY_REQUESTS: // falls through
            case LIVE_TOO_MANY_REQUESTS: // falls through
            case LIVE_SYSTEM_LIMIT_PER_CLIENT: // falls through
            case LIVE_SYSTEM_LIMIT:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_error_too_many_requests));
            case LIVE_STANDARD_USER_LIMIT:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_oauth_error_standard_user_limit));
            case LIVE_HAS_ALREADY_ANOTHER_LIVE:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_oauth_error_has_already_another_live));
            // Uses the same client-id-mismatch resource as LIVE_CLIENT_ID_MISMATCH_ERROR further
            // down, so the two codes show identical text.
            case LIVE_HAS_ANOTHER_OVERLAP_UNSUPPORTED_LIVE:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_livecreateview_client_id_mismatch_error));
            case LIVE_LIVE_ENDED:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_oauth_error_failed_live_ended));
            case LIVE_HAS_PENALTY:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_oauth_error_has_penalty));
            case LIVE_NOT_BROADCASTABLE_COMMUNITY:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_oauth_error_not_broadcastable_community));
            case COMMUNITY_MAXIMUM_FAVORITE_COUNT:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_community_create_error_maximum_favorite_count));
            case COMMUNITY_MAXIMUM_CREATE_COUNT:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_community_create_error_maximum_create_count));
            case COMMUNITY_MAXIMUM_CREATE_COUNT_PER_DAY:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_community_create_error_maximum_create_count_per_day));
            case LIVE_USERINFO_NOT_REFLECTED:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_create_error_userinfo_not_reflected));
            case UPLOAD_VALIDATION_TITLE_EMPTY:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_create_error_title_empty));
            case UPLOAD_VALIDATION_TITLE_OVER:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_create_error_title_over_the_limit));
            case UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_create_error_title_invalid_characters));
            case UPLOAD_VALIDATION_DESCRIPTION_EMPTY:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_create_error_description_empty));
            case UPLOAD_VALIDATION_DESCRIPTION_OVER:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_create_error_description_over_the_limit));
            case UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_create_error_description_invalid_characters));
            case VALIDATE_LIVE_SUPPORT_ERROR: // falls through
            case VALIDATE_LIVE_SUPPORT_NULL_GPU_INFO_ERROR:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_live_support_validation_error));
            // Each of these four capture codes gets the publishing-error-and-pause text;
            // INTERNAL_VIDEO_CAPTURE_ABORT_WITH_CONTINUATION alone gets the variant without pause.
            case INTERNAL_VIDEO_CAPTURE_UNKNOWN_ERROR: // falls through
            case INTERNAL_VIDEO_CAPTURE_INITIALIZATION_FAILURE: // falls through
            case INTERNAL_VIDEO_CAPTURE_UNSUPPORTED_CAPTURE_METHOD: // falls through
            case INTERNAL_VIDEO_CAPTURE_ABORT_WITH_PAUSE:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_internal_video_publishing_error_and_pause));
            case INTERNAL_VIDEO_CAPTURE_ABORT_WITH_CONTINUATION:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_internal_video_publishing_error));
            // Reuses the video publishing-and-pause resource from the capture group above, while
            // the audio encoder case below uses a separate audio resource.
            case INTERNAL_VIDEO_ENCODER_IMPROBABLE_ERROR:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_internal_video_publishing_error_and_pause));
            case INTERNAL_AUDIO_ENCODER_IMPROBABLE_ERROR:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_internal_audio_publishing_error_and_pause));
            case LIVE_CLIENT_ID_MISMATCH_ERROR:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_livecreateview_client_id_mismatch_error));
            // Every listed Twitter API failure, from unauthorized to gateway timeout, yields one
            // message asking the user to check settings, so the text alone cannot tell them apart;
            // only the code suffix differs.
            case TWITTER_API: // falls through
            case TWITTER_API_UNAUTHORIZED: // falls through
            case TWITTER_API_INVALID_REQUEST: // falls through
            case TWITTER_API_METHOD_NOT_ALLOWED: // falls through
            case TWITTER_API_CODE_NOT_FOUND: // falls through
            case TWITTER_API_TOO_MANY_REQUEST: // falls through
            case TWITTER_API_SERVER_ERROR: // falls through
            case TWITTER_API_GATEWAY_TIMEOUT:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_livecreateview_twitter_tweet_error_check_settings));
            // Any code without a case above falls back to the network-failed message but is still
            // suffixed with its own code, so the actual code stays visible.
            default:
                return formatMessage(resources, code, resources.getString(R.string.niconico_sdk_prefix_error_network_failed));
        }
    }

    /**
     * Skips the switch entirely: the caller chooses the resource id, and only the suffix comes
     * from the code, so the shown text need not match the code. An id that does not exist makes
     * Resources.getString throw Resources.NotFoundException.
     */
    public static String getErrorMessage(Resources resources, ApiErrorCode code, int resId) {
        return formatMessage(resources, code, resources.getString(resId));
    }

    /**
     * Builds the final text from the pattern "%s\n(%s%d)": the message, a line break, then in
     * parentheses the localized error-code prefix followed directly by code.getCode() with no
     * separator. For a code whose getCode() is 1234 and a prefix P, the result reads as the
     * message, a newline, then (P1234).
     */
    private static String formatMessage(Resources resources, ApiErrorCode code, String message) {
        return DataUrlEncoder.format("%s\n(%s%d)", message, resources.getString(R.string.niconico_sdk_prefix_error_code_prefix), code.getCode());
    }

}
