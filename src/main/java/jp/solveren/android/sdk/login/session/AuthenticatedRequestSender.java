/*
 * Sends a "hello" request through a DefaultHelloSender and identifies the caller in one of two
 * ways. A logged-in user with a current view transition gets its id added to the request
 * parameters as "_userId". Anyone else gets a "nicosid" cookie carrying the id from the
 * SessionIdProvider. The same ServiceProvider is read here for login state and is also handed to
 * the sender.
 */
package jp.solveren.android.sdk.login.session;

import java.net.HttpCookie;
import java.util.Map;

import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.core.api.request.response.ResponseParseException;
import jp.solveren.android.sdk.core.service.error.hello.HelloForbiddenException;
import jp.solveren.android.sdk.core.service.error.hello.HelloMaintenanceException;
import jp.solveren.android.sdk.core.service.error.hello.HelloNotFoundException;
import jp.solveren.android.sdk.core.service.error.hello.HelloRequestException;
import jp.solveren.android.sdk.core.service.error.hello.HelloServerException;
import jp.solveren.android.sdk.core.service.error.hello.HelloUnauthorizedException;
import jp.solveren.android.sdk.session.DefaultHelloSender;
import jp.solveren.android.sdk.session.HelloSender;

/*
* リクエストを送信するクラスです。
*/
public final class AuthenticatedRequestSender {

    private final ServiceProvider authState;
    private final HelloSender sender;
    private final SessionIdProvider sessionIdProvider;

    /**
     * 新しいインスタンスを構築します。
     *
     * @param transport transport
     * @param authState authState
     * @param sessionIdProvider sessionIdProvider
     */
    public AuthenticatedRequestSender(
            HttpTransport transport, ServiceProvider authState, SessionIdProvider sessionIdProvider) {
        this.authState = authState;
        // The sender is created once per instance and shares the authState given to this
        // constructor.
        this.sender = new DefaultHelloSender(transport, authState);
        this.sessionIdProvider = sessionIdProvider;
    }

    /**
     * リクエストを送信します。
     * ログイン済みの場合はユーザーIDを、未ログインの場合はnicosidのCookieを付与します。
     *
     * @param request リクエストパラメータ
     */
    public void send(RequestParams request)
            throws NetworkException,
            ResponseParseException,
            ResponseException,
            HelloRequestException,
            HelloUnauthorizedException,
            HelloForbiddenException,
            HelloNotFoundException,
            HelloServerException,
            HelloMaintenanceException,
            ApiException {
        // For a BaseRequest this is its stored map, not a copy, so adding "_userId" below changes
        // the request itself.
        Map<String, String> params = request.getParams();

        HttpCookie cookie = null;
        ViewTransition viewTransition = authState.getClock().getViewTransition();
        // Both conditions must hold. A logged-in account whose view transition is null falls to
        // the cookie branch, which also keeps getId() from being called on null.
        boolean isAuthorized = authState.getClock().getAccount().isLoggedIn() && viewTransition != null;
        if (isAuthorized) {
            params.put("_userId", viewTransition.getId());
        } else {
            // Only reached when the caller is not authorized, so cookie stays null for logged-in
            // users and exactly one of the two identifiers is attached.
            cookie = new HttpCookie("nicosid", sessionIdProvider.getSessionId());
            // The leading dot lets the cookie apply to subdomains of solveren.jp as well.
            cookie.setDomain(".solveren.jp");
            cookie.setPath("/");
        }

        sender.sendHello(params, cookie);
    }
}
