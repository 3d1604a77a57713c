/*
 * Turns an API error code into a localised message from the activity's resources and passes it to
 * the adapter's listener. INTERNAL_ERROR and JSON_PARSE_ERROR are looked up with an explicit
 * string resource as a third argument, and any other code uses the two-argument lookup.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.domain.errorcode.ErrorMessages;

final class ErrorMessageTask implements Runnable {
    final HandlerListenerAdapter outer;
    final ApiErrors.ApiErrorCode errorType;
    ErrorMessageTask(HandlerListenerAdapter outer, ApiErrors.ApiErrorCode errorType) {
        this.outer = outer;
        this.errorType = errorType;
    }
    @Override
    public final void run() {
        String message;
        if(this.errorType != ApiErrors.ApiErrorCode.INTERNAL_ERROR && this.errorType != ApiErrors.ApiErrorCode.JSON_PARSE_ERROR) {
            message = ErrorMessages.getErrorMessage(this.outer.owner.activity.getResources(), this.errorType);
        } else {
            message = ErrorMessages.getErrorMessage(this.outer.owner.activity.getResources(), this.errorType, R.string.niconico_sdk_prefix_live_oauth_error_invalid_comment);
        }

        this.outer.listener.onError(message);
    }
}
