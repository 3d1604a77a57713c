/*
 * Stand-in for Twitter (an outside service that can't be had): the OAuth 1.0a request-token,
 * authorize and access-token steps of the account link, and the tweet post of the share. It runs
 * in the ServiceServer (same 127.0.0.1 address) under /twitter, keeps its tokens and tweets, and
 * answers from them. Errors use Twitter's body {"errors":[{"code":N,"message":"..."}]} with the
 * HTTP status the SDK maps (401 bad token, 403 duplicate or too long status, 400 missing status).
 *
 *   POST /twitter/oauth/request_token   Authorization: OAuth oauth_callback="..." -> form token, secret
 *   GET  /twitter/oauth/authorize       ?oauth_token= -> 302 to the callback with oauth_verifier
 *                                       (the known test user STANDIN_USER authorizes)
 *   POST /twitter/oauth/access_token    Authorization: OAuth oauth_token, oauth_verifier -> form token, secret
 *   POST /twitter/1.1/statuses/update.json  Authorization: OAuth oauth_token; form status -> tweet JSON
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TwitterRoutes {

    /** The Twitter user who authorizes every request token. */
    public static final String STANDIN_USER = "standin_twitter";
    /** Twitter's limit on a status. */
    public static final int MAX_STATUS_LENGTH = 280;

    /** A request token on its way to an access token. */
    private static final class Pending {
        final String secret;
        final String callback;
        String verifier;

        Pending(String secret, String callback) {
            this.secret = secret;
            this.callback = callback;
        }
    }

    private final Map<String, Pending> requestTokens = new HashMap<>();
    /** Access token -> the user it stands for. */
    private final Map<String, String> accessTokens = new HashMap<>();
    /** Posted tweets, in order: {user, status}. */
    public final List<String[]> tweets = new ArrayList<>();

    TwitterRoutes(ServiceServer server) {
        server.route("/twitter/oauth/request_token", this::requestToken);
        server.route("/twitter/oauth/authorize", this::authorize);
        server.route("/twitter/oauth/access_token", this::accessToken);
        server.route("/twitter/1.1/statuses/update.json", this::update);
    }

    /** The verifier STANDIN_USER's approval gives for a request token, as the authorize page does; null if unknown. */
    public synchronized String approve(String requestToken) {
        Pending pending = requestTokens.get(requestToken);
        if (pending == null) {
            return null;
        }
        pending.verifier = UUID.randomUUID().toString();
        return pending.verifier;
    }

    private synchronized void requestToken(HttpExchange exchange) throws IOException {
        Map<String, String> oauth = oauthParams(exchange);
        String callback = oauth.get("oauth_callback");
        if (callback == null) {
            twitterError(exchange, 401, 32, "Could not authenticate you.");
            return;
        }
        String token = UUID.randomUUID().toString();
        String secret = UUID.randomUUID().toString();
        requestTokens.put(token, new Pending(secret, callback));
        ServiceServer.reply(exchange, 200, "application/x-www-form-urlencoded",
                "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
    }

    private synchronized void authorize(HttpExchange exchange) throws IOException {
        String token = ServiceServer.readQuery(exchange).get("oauth_token");
        // This approves at once, unlike Twitter's page, where the user must sign in and allow the
        // app.
        String verifier = approve(token);
        if (verifier == null) {
            twitterError(exchange, 401, 89, "Invalid or expired token.");
            return;
        }
        exchange.getResponseHeaders().set("Location",
                requestTokens.get(token).callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
        exchange.sendResponseHeaders(302, -1);
    }

    private synchronized void accessToken(HttpExchange exchange) throws IOException {
        Map<String, String> oauth = oauthParams(exchange);
        Pending pending = requestTokens.get(oauth.get("oauth_token"));
        if (pending == null || pending.verifier == null || !pending.verifier.equals(oauth.get("oauth_verifier"))) {
            twitterError(exchange, 401, 89, "Invalid or expired token.");
            return;
        }
        requestTokens.remove(oauth.get("oauth_token"));
        String token = UUID.randomUUID().toString();
        String secret = UUID.randomUUID().toString();
        accessTokens.put(token, STANDIN_USER);
        ServiceServer.reply(exchange, 200, "application/x-www-form-urlencoded",
                "oauth_token=" + token + "&oauth_token_secret=" + secret + "&screen_name=" + STANDIN_USER);
    }

    private synchronized void update(HttpExchange exchange) throws IOException {
        String user = accessTokens.get(oauthParams(exchange).get("oauth_token"));
        if (user == null) {
            twitterError(exchange, 401, 89, "Invalid or expired token.");
            return;
        }
        String status = ServiceServer.readForm(exchange).get("status");
        if (status == null || status.isEmpty()) {
            twitterError(exchange, 400, 170, "Missing required parameter: status.");
            return;
        }
        // This counts code points. Twitter instead weights characters (CJK counts as two) and
        // counts every link as 23.
        if (status.codePointCount(0, status.length()) > MAX_STATUS_LENGTH) {
            twitterError(exchange, 403, 186, "Status is over 280 characters.");
            return;
        }
        for (String[] tweet : tweets) {
            if (tweet[0].equals(user) && tweet[1].equals(status)) {
                twitterError(exchange, 403, 187, "Status is a duplicate.");
                return;
            }
        }
        tweets.add(new String[] {user, status});
        try {
            ServiceServer.reply(exchange, 200, "application/json", new JSONObject()
                    .put("id_str", String.valueOf(tweets.size()))
                    .put("text", status)
                    .put("user", new JSONObject().put("screen_name", user)).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The parameters of the "Authorization: OAuth name="value", ..." header. */
    private static Map<String, String> oauthParams(HttpExchange exchange) throws IOException {
        // Only oauth_callback, oauth_token and oauth_verifier are read. Unlike Twitter, which
        // rejects unsigned or badly signed requests with 401, this stub never checks
        // oauth_signature, the consumer key, the nonce or the timestamp.
        Map<String, String> params = new HashMap<>();
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("OAuth ")) {
            return params;
        }
        for (String part : header.substring("OAuth ".length()).split(",")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2) {
                params.put(pair[0], URLDecoder.decode(pair[1].replace("\"", ""), "UTF-8"));
            }
        }
        return params;
    }

    private static void twitterError(HttpExchange exchange, int status, int code, String message) throws IOException {
        try {
            ServiceServer.reply(exchange, status, "application/json", new JSONObject().put("errors",
                    new JSONArray().put(new JSONObject().put("code", code).put("message", message))).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
