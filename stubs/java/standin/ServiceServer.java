/*
 * Stand-in for the live-broadcasting service's web API (an outside server that can't be had).
 * A small HTTP server on 127.0.0.1 that answers the SDK's endpoints from the state it keeps
 * (issued codes and tokens, ...), computed from each request. The SDK finds it through the
 * service URL setting: set the system property "solveren.service.url" to getBaseUrl().
 *
 * Endpoints: GET /oauth2/authorize (the sign-in page: the user of a login or sign-up session
 * authorizes the client at once; it redirects to redirect_uri with a code, or an error), POST
 * /oauth2/token (OAuth 2 authorization_code and refresh_token grants), GET /rules/terms,
 * /rules/posting and /help (the service's web pages the SDK shows, in the language asked for).
 * To add one: route("/path", exchange -> { ...; reply(exchange, 200, "application/json", body); }).
 * API errors are answered with error(exchange, status, code, message), the body the SDK's
 * ApiErrorParser reads: {"status":404,"code":"NOT_FOUND","message":"..."}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ServiceServer {

    /** Lifetime of the access tokens it issues, in seconds. */
    public static final int EXPIRES_IN = 3600;
    /** The scope the sign-in page grants. */
    public static final String SCOPE = "live";

    private final String clientId;
    private final String clientSecret;
    private final HttpServer server;

    /** Issued authorization codes (one use each). */
    private final Map<String, Grant> codes = new HashMap<>();
    /** Valid refresh tokens (a refresh replaces the one used). */
    private final Map<String, Grant> refreshTokens = new HashMap<>();
    /** Valid access tokens. */
    private final Map<String, Grant> accessTokens = new HashMap<>();
    /** Login, hello, publishable check, news and broadcasting programs (UserRoutes). */
    public final UserRoutes users;
    /** Live publishing: program creation, publish set-up and start, comments, heartbeat (PublishRoutes). */
    public final PublishRoutes publish;
    /** The Twitter stand-in: account link tokens and tweets (TwitterRoutes). */
    public final TwitterRoutes twitter;
    /** Sign-up (account creation and profile) and the user's communities (AccountRoutes). */
    public final AccountRoutes accounts;
    /** The comment (message) server: a room per program on 127.0.0.1 (CommentServer). */
    public final CommentServer comments = new CommentServer();

    /** What a code or token stands for: the user, the scope and (for codes) the redirect URI. */
    public static final class Grant {
        public final String userId;
        public final String scope;
        final String redirectUri;

        Grant(String userId, String scope, String redirectUri) {
            this.userId = userId;
            this.scope = scope;
            this.redirectUri = redirectUri;
        }
    }

    /**
     * @param clientId the consumer id the SDK is configured with
     * @param clientSecret its secret
     * @param port the port on 127.0.0.1, 0 for any free one
     */
    public ServiceServer(String clientId, String clientSecret, int port) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/oauth2/authorize", this::authorizePage);
        route("/rules/", this::page);
        route("/help", this::page);
        route("/oauth2/token", this::token);
        users = new UserRoutes(this);
        publish = new PublishRoutes(this);
        twitter = new TwitterRoutes(this);
        accounts = new AccountRoutes(this, clientId, clientSecret);
        new LiveRoutes(this, clientId);
    }

    public ServiceServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        comments.close();
    }

    /** "http://127.0.0.1:PORT", the value of the service URL setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Adds an endpoint; the handler answers every request whose path starts with path. If the
     * handler throws, the connection is dropped.
     */
    public void route(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            synchronized (this) {
                handler.handle(exchange);
            }
            exchange.close();
        });
    }

    /** Authorizes userId for scope, as the service's sign-in page does, and returns the code. */
    public synchronized String authorize(String userId, String scope, String redirectUri) {
        String code = UUID.randomUUID().toString();
        codes.put(code, new Grant(userId, scope, redirectUri));
        return code;
    }

    /** The grant of a valid access token given as "Bearer TOKEN", or null. */
    public synchronized Grant authenticate(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        // Access tokens are never checked for age here, so they stay valid after the expires_in of
        // 3600 seconds. A server that honours expires_in rejects a token after that time.
        return accessTokens.get(authorization.substring("Bearer ".length()));
    }

    // GET /rules/terms, /rules/posting, /help
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String title = path.equals("/rules/terms") ? "Terms of service"
                : path.equals("/rules/posting") ? "Broadcasting rules" : path.equals("/help") ? "Help" : null;
        if (title == null) {
            reply(exchange, 404, "text/html", "<html><body><h1>Not found</h1></body></html>");
            return;
        }
        String language = readQuery(exchange).getOrDefault("language", "en").replaceAll("[^A-Za-z-]", "");
        reply(exchange, 200, "text/html", "<html lang=\"" + language + "\"><head><title>" + title
                + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    // GET /oauth2/authorize
    private void authorizePage(HttpExchange exchange) throws IOException {
        Map<String, String> query = readQuery(exchange);
        String redirectUri = query.get("redirect_uri");
        if (!clientId.equals(query.get("client_id")) || redirectUri == null) {
            oauthError(exchange, 400, "invalid_request", "known client_id and redirect_uri required");
            return;
        }
        String session = query.get("session");
        String userId = session == null ? null : users.sessionUser(session);
        if (userId == null && session != null) {
            userId = accounts.sessionUser(session);
        }
        // Unlike OAuth 2, which requires the state parameter of the request to be returned on the
        // redirect, this stub never passes state back, on success or on error.
        String location;
        if (!"code".equals(query.get("response_type"))) {
            location = redirectUri + "?error=unsupported_response_type";
        } else if (userId == null) {
            location = redirectUri + "?error=access_denied";
        } else {
            location = redirectUri + "?code=" + authorize(userId, SCOPE, redirectUri);
        }
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
    }

    // POST /oauth2/token
    private void token(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            oauthError(exchange, 400, "invalid_request", "POST required");
            return;
        }
        Map<String, String> form = readForm(exchange);
        if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            oauthError(exchange, 401, "invalid_client", "unknown client or wrong secret");
            return;
        }
        String grantType = form.get("grant_type");
        Grant grant;
        if ("authorization_code".equals(grantType)) {
            String code = form.get("code");
            if (code == null || form.get("redirect_uri") == null) {
                oauthError(exchange, 400, "invalid_request", "code and redirect_uri required");
                return;
            }
            grant = codes.remove(code);
            if (grant == null || !grant.redirectUri.equals(form.get("redirect_uri"))) {
                oauthError(exchange, 400, "invalid_grant", "unknown, used or mismatched code");
                return;
            }
        } else if ("refresh_token".equals(grantType)) {
            String refreshToken = form.get("refresh_token");
            if (refreshToken == null) {
                oauthError(exchange, 400, "invalid_request", "refresh_token required");
                return;
            }
            grant = refreshTokens.remove(refreshToken);
            if (grant == null) {
                oauthError(exchange, 400, "invalid_grant", "unknown or used refresh token");
                return;
            }
        } else if (grantType == null) {
            oauthError(exchange, 400, "invalid_request", "grant_type required");
            return;
        } else {
            oauthError(exchange, 400, "unsupported_grant_type", grantType);
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, grant);
        refreshTokens.put(refreshToken, grant);
        try {
            JSONObject body = new JSONObject()
                    .put("access_token", accessToken)
                    .put("token_type", "Bearer")
                    .put("expires_in", EXPIRES_IN)
                    .put("refresh_token", refreshToken)
                    .put("scope", grant.scope);
            reply(exchange, 200, "application/json", body.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void oauthError(HttpExchange exchange, int status, String error, String description)
            throws IOException {
        try {
            reply(exchange, status, "application/json",
                    new JSONObject().put("error", error).put("error_description", description).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Answers with the service's API error body. */
    public static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        try {
            reply(exchange, status, "application/json",
                    new JSONObject().put("status", status).put("code", code).put("message", message).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        return buffer.toString(StandardCharsets.UTF_8.name());
    }

    /** The x-www-form-urlencoded body as a map (the last value of a repeated name wins). */
    public static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        return decode(readBody(exchange));
    }

    /** The query string of the request as a map. */
    public static Map<String, String> readQuery(HttpExchange exchange) throws IOException {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> decode(String encoded) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return map;
    }
}
