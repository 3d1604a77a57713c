/*
 * Base for the login-session requests: it holds the parameter map that AuthenticatedRequestSender
 * sends and always stamps it with a "_context" entry naming the request type. Subclasses supply
 * their own parameters through the two-argument constructor.
 */
package jp.solveren.android.sdk.login.session;

import java.util.HashMap;
import java.util.Map;

/**
 * リクエストのベースクラスです。
 */
public class BaseRequest implements RequestParams {

    /**
     * リクエストの種類 (_context に設定される値)
     */
    public enum RequestType {
        LOGIN_VIEW("loginview"),
        LOGIN("login"),
        PROFILE("profile"),
        OAUTH("oauth"),
        UPDATE_USER("updateuser"),
        SETUP_PUBLISH("setuppublish"),
        START_PUBLISH("startpublish");

        /**
         * The text written as the "_context" parameter, e.g. "startpublish" for START_PUBLISH.
         */
        private final String path;

        RequestType(String path) {
            this.path = path;
        }
    }

    private final Map<String, String> params;

    /**
     * 新しいインスタンスを構築します。
     *
     * @param requestType リクエストの種類
     */
    public BaseRequest(RequestType requestType) {
        this(requestType, null);
    }

    /**
     * 新しいインスタンスを構築します。
     *
     * @param requestType リクエストの種類
     * @param params パラメータ
     */
    public BaseRequest(RequestType requestType, Map<String, String> params) {
        // A supplied map is kept by reference rather than copied, so the caller's map receives
        // "_context" and any later additions.
        if (params != null) {
            this.params = params;
        } else {
            this.params = new HashMap<>();
        }
        // Written after the map is chosen, so it replaces any "_context" already present in a
        // supplied map.
        this.params.put("_context", requestType.path);
    }

    @Override
    public final Map<String, String> getParams() {
        return params;
    }
}
