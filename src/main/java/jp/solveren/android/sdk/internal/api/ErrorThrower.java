/*
 * Turns a parsed error body into an exception chosen by its HTTP status and throws it, so the
 * method never returns normally. Only the status and message are read from the body.
 */
package jp.solveren.android.sdk.internal.api;

import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.internal.api.exception.general.ClientException;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.api.exception.http.ForbiddenException;
import jp.solveren.android.sdk.internal.api.exception.http.NotFoundException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.internal.core.ApiErrorParser.ErrorBody;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;

/**
 * 番組APIのエラーを例外にして投げる。
 * Always throws: other 4xx become ClientException, other 5xx ServerErrorException, the rest
 * ResponseException.
 */
public final class ErrorThrower {

    /**
     * With a private constructor, the class is used only through its static method.
     */
    private ErrorThrower() {
    }

    public static void throwError(ErrorBody error) throws ClientException, ResponseException,
            BadRequestException, UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServerErrorException {
        int status = error.getStatus();
        String message = error.getMessage();
        // Exact statuses are matched first, so 404 gives NotFoundException while 422 falls through
        // to ClientException and 503 to ServerErrorException.
        switch (status) {
            case 400:
                throw new BadRequestException(message);
            case 401:
                throw new UnauthorizedException(message);
            case 403:
                throw new ForbiddenException(message);
            case 404:
                throw new NotFoundException(message);
            case 409:
                throw new ConflictException(message);
            default:
                if (400 <= status && status < 500) {
                    throw new ClientException(message);
                }
                if (500 <= status && status < 600) {
                    throw new ServerErrorException(message);
                }
                // A status outside 400 to 599, such as 302, ends here, and the message is not
                // carried over.
                throw new ResponseException();
        }
    }

}
