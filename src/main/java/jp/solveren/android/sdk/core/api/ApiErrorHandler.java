/*
 * Maps the status and message of a parsed API error body to a typed exception, with one method for
 * the hello API and one for the publishable API. The same status becomes a different exception
 * type in each method. Status 426 is known only to handle, and 503 only to throwException. A call
 * never returns normally, so callers use it as the last step of an error path.
 */
package jp.solveren.android.sdk.core.api;

import jp.solveren.android.sdk.core.api.exception.common.AuthenticationException;
import jp.solveren.android.sdk.core.api.exception.service.ClientErrorException;
import jp.solveren.android.sdk.core.api.exception.service.ClientSideException;
import jp.solveren.android.sdk.core.api.exception.service.InterfaceChangeRequiredException;
import jp.solveren.android.sdk.core.api.exception.service.ServerOrClientException;
import jp.solveren.android.sdk.core.api.exception.service.ServerSideException;
import jp.solveren.android.sdk.core.service.error.publishable.ClientForbiddenException;
import jp.solveren.android.sdk.core.service.error.publishable.ContentNotFoundException;
import jp.solveren.android.sdk.core.service.error.publishable.InvalidRequestException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.internal.core.ApiErrorParser.ErrorBody;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.core.live.error.MaintenanceException;

/**
 * サービスのAPI (hello, publishable) のエラーを例外にして投げる。
 * Both methods always throw; a status they do not know becomes ResponseException.
 */
public final class ApiErrorHandler {

    private ApiErrorHandler() {
    }

    /**
     * Helloのエラー。
     */
    public static void handle(ErrorBody error) throws AuthenticationException, ResponseException,
            ClientSideException, ServerSideException, ServerOrClientException, ClientErrorException,
            InterfaceChangeRequiredException {
        // The message is read before the switch and passed on for every known status; the default
        // case drops it.
        String message = error.getMessage();
        switch (error.getStatus()) {
            case 400:
                throw new ClientErrorException(message);
            case 401:
                throw new AuthenticationException(message);
            case 403:
                throw new ClientSideException(message);
            case 404:
                throw new ServerOrClientException(message);
            case 426:
                throw new InterfaceChangeRequiredException(message);
            case 500:
                throw new ServerSideException(message);
            // Any other status, such as 502 or 503 here, becomes a ResponseException that carries
            // no message.
            default:
                throw new ResponseException();
        }
    }

    /**
     * 配信可否APIのエラー。
     */
    public static void throwException(ErrorBody error) throws ResponseException, ClientForbiddenException,
            InvalidRequestException, UnauthorizedException, ContentNotFoundException, ServerErrorException,
            MaintenanceException {
        String message = error.getMessage();
        // Unlike in handle, 401 here becomes UnauthorizedException and 404 becomes
        // ContentNotFoundException, so callers must catch the types of the API they called.
        switch (error.getStatus()) {
            case 400:
                throw new InvalidRequestException(message);
            case 401:
                throw new UnauthorizedException(message);
            case 403:
                throw new ClientForbiddenException(message);
            case 404:
                throw new ContentNotFoundException(message);
            case 500:
                throw new ServerErrorException(message);
            // 503 is read as maintenance only in this method; in handle the same status falls
            // through to ResponseException.
            case 503:
                throw new MaintenanceException(message);
            // Any other status, for example 426 or 502, loses its message and becomes a plain
            // ResponseException.
            default:
                throw new ResponseException();
        }
    }

}
