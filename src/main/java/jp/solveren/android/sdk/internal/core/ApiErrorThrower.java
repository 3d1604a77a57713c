/*
 * Turns a parsed error body into a thrown exception, choosing the exception class by the body's
 * HTTP status. Seven statuses map to their own exception classes, and each of these gets the
 * body's message. Any other status falls to ResponseException, which is built without the message.
 */
package jp.solveren.android.sdk.internal.core;

import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.internal.core.ApiErrorParser.ErrorBody;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.internal.core.exception.http.GoneException;
import jp.solveren.android.sdk.internal.core.exception.http.MethodNotAllowedException;
import jp.solveren.android.sdk.internal.core.exception.http.PaymentRequiredException;

/**
 * お知らせAPIのエラーを例外にして投げる。
 * Always throws; a status it does not know becomes ResponseException.
 */
public final class ApiErrorThrower {

    /**
     * Private, so the class is used only through its static method.
     */
    private ApiErrorThrower() {
    }

    /**
     * Reads the message and status from error before choosing a case, so a null error fails with a
     * NullPointerException at getMessage.
     */
    public static void throwError(ErrorBody error) throws ResponseException, BadRequestException,
            UnauthorizedException, PaymentRequiredException, MethodNotAllowedException, ConflictException,
            GoneException, ServiceUnavailableException {
        String message = error.getMessage();
        switch (error.getStatus()) {
            case 400:
                throw new BadRequestException(message);
            case 401:
                throw new UnauthorizedException(message);
            case 402:
                throw new PaymentRequiredException(message);
            case 405:
                throw new MethodNotAllowedException(message);
            case 409:
                throw new ConflictException(message);
            case 410:
                throw new GoneException(message);
            case 503:
                throw new ServiceUnavailableException(message);
            default:
                // The body's message is not passed on here, so a status with no case, such as 404
                // or 500, reaches the caller with code UNKNOWN and no text.
                throw new ResponseException();
        }
    }

}
