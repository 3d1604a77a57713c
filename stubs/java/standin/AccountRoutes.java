/*
 * Stand-in for the service's sign-up endpoints and the user's community list (part of the outside
 * web API that can't be had). Registered on ServiceServer; every answer is computed from the
 * request and the accounts, tokens and communities kept here. Validation errors carry the
 * EASY_SIGN_UP_* codes the SDK maps to its messages.
 *
 * Endpoints:
 *   POST /v1/recsdk/accounts/token      client_id, client_secret -> one-time sign-up token
 *   POST /v1/recsdk/accounts            mail, nickname, token -> new user id, mail, sign-up session
 *   POST /v1/recsdk/accounts/profile    session, sex, birthday (yyyy-MM-dd), country, prefecture (1-47)
 *   GET  /v1/user/communities           Authorization: Bearer TOKEN -> the user's communities
 * A new account's sign-up session authorizes it on the OAuth page (sessionUser) once its profile
 * is registered, so it can then log in through OAuth like the test user.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AccountRoutes {

    /** The first user id given to a new account. */
    public static final int FIRST_USER_ID = 1000;

    /** A new account, as the sign-up steps fill it. */
    public static final class Account {
        public final String userId;
        public final String mail;
        public final String nickname;
        /** Null until the profile step; then sex, birthday, country and prefecture (or null). */
        public String[] profile;

        Account(String userId, String mail, String nickname) {
            this.userId = userId;
            this.mail = mail;
            this.nickname = nickname;
        }
    }

    private final ServiceServer server;
    private final String clientId;
    private final String clientSecret;

    /** One-time sign-up tokens not used yet. */
    private final Set<String> tokens = new HashSet<>();
    /** Accounts by sign-up session. */
    private final Map<String, Account> accounts = new HashMap<>();
    /** Communities: user id -> {id, name}. */
    private final Map<String, List<String[]>> communities = new HashMap<>();
    private int nextUserId = FIRST_USER_ID;

    public AccountRoutes(ServiceServer server, String clientId, String clientSecret) {
        this.server = server;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server.route("/v1/recsdk/accounts/token", this::token);
        server.route("/v1/recsdk/accounts/profile", this::profile);
        server.route("/v1/recsdk/accounts", this::create);
        server.route("/v1/user/communities", this::communities);
        // The known test user has a community to broadcast in.
        addCommunity(UserRoutes.TEST_USER_ID, "co10", UserRoutes.TEST_NICKNAME + "'s community");
    }

    /** Adds a community userId can broadcast in. */
    public synchronized void addCommunity(String userId, String id, String name) {
        communities.computeIfAbsent(userId, k -> new ArrayList<>()).add(new String[] {id, name});
    }

    /** The user id of a sign-up session whose profile is registered, or null. */
    public synchronized String sessionUser(String session) {
        Account account = accounts.get(session);
        return account != null && account.profile != null ? account.userId : null;
    }

    /** The account with this user id, or null. */
    public synchronized Account accountOfUser(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /** The account of a sign-up session, or null. */
    public synchronized Account account(String session) {
        return accounts.get(session);
    }

    // POST /v1/recsdk/accounts/token
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = ServiceServer.readForm(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            ServiceServer.error(exchange, 405, "METHOD_NOT_ALLOWED", "POST required");
        } else if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            ServiceServer.error(exchange, 401, "UNAUTHORIZED", "unknown client or wrong secret");
        } else {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            data(exchange, new JSONObjectBuilder().put("token", token).json);
        }
    }

    // POST /v1/recsdk/accounts
    private void create(HttpExchange exchange) throws IOException {
        Map<String, String> form = ServiceServer.readForm(exchange);
        String mail = form.get("mail");
        String nickname = form.get("nickname");
        if (!"POST".equals(exchange.getRequestMethod())) {
            ServiceServer.error(exchange, 405, "METHOD_NOT_ALLOWED", "POST required");
        } else if (!tokens.remove(form.get("token"))) {
            ServiceServer.error(exchange, 400, "EASY_SIGN_UP_INVALID_ONE_TIME_TOKEN", "unknown or used token");
        } else if (mail == null || !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            ServiceServer.error(exchange, 400, "EASY_SIGN_UP_INVALID_MAIL", "invalid mail: " + mail);
        } else if (nickname == null || nickname.trim().length() < 2 || nickname.length() > 16) {
            ServiceServer.error(exchange, 400, "EASY_SIGN_UP_INVALID_NICKNAME", "nickname must be 2 to 16 characters");
        } else if (isRegistered(mail)) {
            ServiceServer.error(exchange, 409, "EASY_SIGN_UP_REGISTERED_MAIL", "mail already registered: " + mail);
        } else {
            String userId = String.valueOf(nextUserId++);
            String session = UUID.randomUUID().toString();
            accounts.put(session, new Account(userId, mail, nickname));
            data(exchange, new JSONObjectBuilder().put("userId", Integer.parseInt(userId)).put("mail", mail)
                    .put("session", session).json);
        }
    }

    private boolean isRegistered(String mail) {
        if (UserRoutes.TEST_MAIL.equalsIgnoreCase(mail)) {
            return true;
        }
        for (Account account : accounts.values()) {
            if (account.mail.equalsIgnoreCase(mail)) {
                return true;
            }
        }
        return false;
    }

    // POST /v1/recsdk/accounts/profile
    private void profile(HttpExchange exchange) throws IOException {
        Map<String, String> form = ServiceServer.readForm(exchange);
        Account account = accounts.get(form.get("session"));
        String sex = form.get("sex");
        String country = form.get("country");
        String prefecture = form.get("prefecture");
        if (!"POST".equals(exchange.getRequestMethod())) {
            ServiceServer.error(exchange, 405, "METHOD_NOT_ALLOWED", "POST required");
        } else if (account == null) {
            ServiceServer.error(exchange, 401, "EASY_SIGN_UP_INVALID_USER_SESSION", "unknown sign-up session");
        } else if (account.profile != null) {
            ServiceServer.error(exchange, 409, "EASY_SIGN_UP_ALREADY_REGISTERED", "profile already registered");
        } else if (!"male".equals(sex) && !"female".equals(sex)) {
            ServiceServer.error(exchange, 400, "EASY_SIGN_UP_INVALID_SEX", "sex must be male or female");
        } else if (!isPastDate(form.get("birthday"))) {
            ServiceServer.error(exchange, 400, "EASY_SIGN_UP_INVALID_BIRTHDAY", "birthday must be a past yyyy-MM-dd");
        } else if (country == null || !country.matches("[A-Z]{2}")) {
            ServiceServer.error(exchange, 400, "EASY_SIGN_UP_INVALID_COUNTRY", "invalid country: " + country);
        } else if ("JP".equals(country) && (prefecture == null || !prefecture.matches("[0-9]{1,2}")
                || Integer.parseInt(prefecture) < 1 || Integer.parseInt(prefecture) > 47)) {
            ServiceServer.error(exchange, 400, "EASY_SIGN_UP_INVALID_PREFECTURE", "prefecture 1-47 required in JP");
        } else {
            account.profile = new String[] {sex, form.get("birthday"), country, "JP".equals(country) ? prefecture : null};
            data(exchange, new JSONObjectBuilder().put("userId", account.userId).json);
        }
    }

    private static boolean isPastDate(String text) {
        if (text == null || !text.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.parse(text).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    // GET /v1/user/communities
    private void communities(HttpExchange exchange) throws IOException {
        ServiceServer.Grant grant = server.authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
        if (grant == null) {
            ServiceServer.error(exchange, 401, "UNAUTHORIZED", "valid access token required");
            return;
        }
        try {
            JSONArray list = new JSONArray();
            List<String[]> held = communities.get(grant.userId);
            if (held != null) {
                for (String[] community : held) {
                    list.put(new JSONObject().put("id", community[0]).put("name", community[1])
                            .put("url", server.getBaseUrl() + "/community/" + community[0]));
                }
            }
            ServiceServer.reply(exchange, 200, "application/json", new JSONObject().put("communities", list).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void data(HttpExchange exchange, JSONObject data) throws IOException {
        try {
            ServiceServer.reply(exchange, 200, "application/json", new JSONObject().put("data", data).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** JSONObject.put without the checked exception, for the short answers above. */
    private static final class JSONObjectBuilder {
        final JSONObject json = new JSONObject();

        JSONObjectBuilder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
