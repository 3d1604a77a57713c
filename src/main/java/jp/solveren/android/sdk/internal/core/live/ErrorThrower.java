/*
 * Maps a parsed live API error body to a thrown exception by HTTP status and passes the body's
 * message to each one. Status 503 is the one case that also reads the body's code, which splits
 * maintenance from general unavailability. Statuses 500, 504 and a 503 that is not maintenance all
 * end in classes whose code is GADGET_SERVER_BUSY.
 */
package jp.solveren.android.sdk.internal.core.live;

import jp.solveren.android.sdk.internal.core.ApiErrorParser.ErrorBody;
import jp.solveren.android.sdk.internal.core.exception.api.AccessDeniedException;
import jp.solveren.android.sdk.internal.core.exception.api.ApiDataException;
import jp.solveren.android.sdk.internal.core.exception.api.ProtocolException;
import jp.solveren.android.sdk.internal.core.exception.api.RateLimitException;
import jp.solveren.android.sdk.internal.core.exception.api.ResourceNotFoundException;
import jp.solveren.android.sdk.internal.core.exception.general.InvalidParameterException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.internal.core.live.error.InternalServerException;
import jp.solveren.android.sdk.internal.core.live.error.MaintenanceException;
import jp.solveren.android.sdk.internal.core.live.error.TimeoutException;

/**
 * 生放送APIのエラーを例外にして投げる。
 * Always throws; a 503 whose code is "MAINTENANCE" is maintenance, a status it does not know
 * becomes ResponseException.
 */
public final class ErrorThrower {

    private ErrorThrower() {
    }

    /**
     * Reads the message before switching, so a null error fails with a NullPointerException before
     * any case is chosen.
     */
    public static void throwError(ErrorBody error) throws ResponseException, ApiDataException,
            ProtocolException, AccessDeniedException, ResourceNotFoundException, InvalidParameterException,
            RateLimitException, InternalServerException, ServiceUnavailableException, MaintenanceException,
            TimeoutException {
        String message = error.getMessage();
        switch (error.getStatus()) {
            case 400:
                throw new ApiDataException(message);
            case 401:
                // Status 401 becomes an OAuth invalid-grant error here, whereas ApiErrorThrower
                // maps the same status to UnauthorizedException.
                throw new ProtocolException(message);
            case 403:
                throw new AccessDeniedException(message);
            case 404:
                throw new ResourceNotFoundException(message);
            case 422:
                throw new InvalidParameterException(message);
            case 429:
                throw new RateLimitException(message);
            case 500:
                throw new InternalServerException(message);
            case 503:
                // The constant comes first, so a null code gives false instead of a
                // NullPointerException. The match is case-sensitive: for example, code
                // "maintenance" falls through to ServiceUnavailableException.
                if ("MAINTENANCE".equals(error.getCode())) {
                    throw new MaintenanceException(message);
                }
                throw new ServiceUnavailableException(message);
            case 504:
                throw new TimeoutException(message);
            default:
                // Statuses with no case, such as 402 or 502, end here, and the body's message is
                // not passed on.
                throw new ResponseException();
        }
    }

}
