package jp.solveren.android.sdk.core.service;

import java.util.Map;

import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * サービスのAPIの共通ヘッダ。
 * The session's access token, when there is one, is the Authorization header.
 */
public final class RequestHeaders {

    private RequestHeaders() {
    }

    public static void addDefaultHeaders(ServiceProvider services, Map<String, String> headers) {
        AccessToken accessToken = services.getClock().getSession().getAccessToken();
        // Without a session token, no Authorization header is added. e.g. type "Bearer" and token
        // "abc" give "Bearer abc".
        if (null != accessToken) {
            headers.put("Authorization", accessToken.getTokenType() + " " + accessToken.getAccessToken());
        }
    }

}
