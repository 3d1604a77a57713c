package jp.solveren.android.sdk.core.api.live;

import java.net.HttpURLConnection;
import java.util.Map;

import jp.solveren.android.sdk.core.api.ApiRequest;
import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.internal.core.live.ErrorParser;
import jp.solveren.android.sdk.internal.core.live.ErrorThrower;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpResult;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * Sends one request of the live publishing API with the session's access token. A 401 becomes a
 * RequestException, which the tasks answer by refreshing the token once; other errors are thrown
 * by the live API's error thrower.
 */
public final class LiveApiCall {

    private LiveApiCall() {
    }

    /**
     * @param path "/"で始まるパス (live API)
     * @return レスポンスのBODY
     */
    public static String get(HttpTransport transport, ServiceProvider services, String path) throws ApiErrors {
        return check(transport.get(request(services, path, null)));
    }

    /**
     * @param path   "/"で始まるパス (live API)
     * @param params フォームパラメータ
     * @return レスポンスのBODY
     */
    public static String post(HttpTransport transport, ServiceProvider services, String path,
            Map<String, String> params) throws ApiErrors {
        return check(transport.post(request(services, path, params)));
    }

    private static ApiRequest request(ServiceProvider services, String path, Map<String, String> params) {
        String url = services.getStorage().buildLiveApiUrl(path);
        // Without a token the request goes out with no Authorization header. The service's 401
        // then becomes a RequestException below.
        AccessToken token = services.getClock().getSession().getAccessToken();
        return null == token ? new ApiRequest(services, url, params) : new ApiRequest(services, url, token, params);
    }

    private static String check(HttpResult result) throws ApiErrors {
        String body = result.getBody();
        // Tested before the general check, so a 401 always becomes RequestException and never goes
        // to the live error thrower.
        if (result.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // The raw body becomes the exception message.
            throw new RequestException(body);
        }
        // Only exactly 200 counts as success. 201 or 204 would go to the error thrower.
        if (result.getStatusCode() != HttpURLConnection.HTTP_OK) {
            ErrorThrower.throwError(ErrorParser.parse(body));
        }
        return body;
    }
}
