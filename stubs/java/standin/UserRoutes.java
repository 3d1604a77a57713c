/*
 * Stand-in for the service's user-facing endpoints (part of the outside web API that can't be had):
 * mail/password login (one known test user, no real accounts), the hello context ping, the
 * device publishable check, the news list and the user's broadcasting programs. Registered on
 * ServiceServer; every answer is computed from the request and the state kept here.
 *
 * Endpoints:
 *   POST /api/v1/login                      form site, mail_tel, password -> XML session or fail code
 *   GET  /hello                             _context (+ _userId, or Cookie nicosid=SEC.RAND)
 *   GET  /v1/recsdk/publishable.json        device query -> publishable + the extras the device has
 *   GET  /v1/recsdk/news.json               the news items held
 *   GET  /v1/user                           Authorization: Bearer TOKEN -> the token's user
 *   GET  /v1/user/programs/broadcasting     provider, Authorization: Bearer TOKEN -> the user's programs
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class UserRoutes {

    /** The known test user: mail or telephone number, password, user id and nickname. */
    public static final String TEST_MAIL = "tester@example.com";
    public static final String TEST_TEL = "09000000000";
    public static final String TEST_PASSWORD = "test-password";
    public static final String TEST_USER_ID = "1";
    public static final String TEST_NICKNAME = "tester";

    /** Lifetime of a login session, in milliseconds. */
    public static final long SESSION_LIFETIME = 24L * 60 * 60 * 1000;

    /** Login fail codes (the SDK maps each to its own exception). */
    static final int CODE_INVALID_PARAM = 1;
    static final int CODE_INVALID_CREDENTIAL = 2;
    static final int CODE_EMPTY_MAIL_OR_PASSWORD = 31;

    private static final List<String> CONTEXTS = Arrays.asList(
            "loginview", "login", "profile", "oauth", "updateuser", "setuppublish", "startpublish");
    private static final List<String> PROVIDERS = Arrays.asList("channel", "community", "official");

    private final ServiceServer server;

    /** Login sessions: session key -> user id. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Hellos received, in order: context, then "user:ID" or "nicosid:VALUE". */
    private final List<String[]> hellos = new ArrayList<>();
    /** Devices it accepts for publishing: model -> the extras it names for that device. */
    private final Map<String, List<String>> devices = new HashMap<>();
    /** News items, in the order added. */
    private final List<JSONObject> news = new ArrayList<>();
    /** Broadcasting programs: user id -> {provider, id, title}. */
    private final Map<String, List<String[]>> programs = new HashMap<>();

    UserRoutes(ServiceServer server) {
        this.server = server;
        // The device this SDK runs beside on this machine (Robolectric reports this model).
        devices.put("robolectric", Arrays.asList("USE_CAPTURE_METHOD_PIXEL_BUFFER_OBJECT"));
        server.route("/api/v1/login", this::login);
        server.route("/hello", this::hello);
        server.route("/v1/recsdk/publishable.json", this::publishable);
        server.route("/v1/recsdk/news.json", this::news);
        server.route("/v1/user/programs/broadcasting", this::broadcasting);
        server.route("/v1/user", this::user);
    }

    /** Accepts devices of this model for publishing, naming the given extras for them. */
    public synchronized void acceptDevice(String model, String... extras) {
        devices.put(model, Arrays.asList(extras));
    }

    /** Adds a news item. */
    public synchronized void addNews(int id, String title, String updateDate, String body) {
        try {
            news.add(new JSONObject().put("id", id).put("title", title).put("updateDate", updateDate).put("body", body));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Adds a program userId is broadcasting under provider (channel, community or official). */
    public synchronized void addProgram(String userId, String provider, String id, String title) {
        programs.computeIfAbsent(userId, k -> new ArrayList<>()).add(new String[] {provider, id, title});
    }

    /** The user id of a valid login session key, or null. */
    public synchronized String sessionUser(String sessionKey) {
        return sessions.get(sessionKey);
    }

    /** The hellos received so far: {context, "user:ID" or "nicosid:VALUE"}. */
    public synchronized List<String[]> getHellos() {
        return new ArrayList<>(hellos);
    }

    // POST /api/v1/login
    private void login(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            loginFail(exchange, CODE_INVALID_PARAM, "POST required");
            return;
        }
        Map<String, String> form = ServiceServer.readForm(exchange);
        String mailTel = form.get("mail_tel");
        String password = form.get("password");
        if (form.get("site") == null || form.get("site").isEmpty()) {
            loginFail(exchange, CODE_INVALID_PARAM, "site required");
        } else if (mailTel == null || mailTel.isEmpty() || password == null || password.isEmpty()) {
            loginFail(exchange, CODE_EMPTY_MAIL_OR_PASSWORD, "mail_tel and password required");
        } else if (!(TEST_MAIL.equals(mailTel) || TEST_TEL.equals(mailTel)) || !TEST_PASSWORD.equals(password)) {
            loginFail(exchange, CODE_INVALID_CREDENTIAL, "unknown mail_tel or wrong password");
        } else {
            String sessionKey = UUID.randomUUID().toString();
            sessions.put(sessionKey, TEST_USER_ID);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            String expire = format.format(new Date(System.currentTimeMillis() + SESSION_LIFETIME));
            ServiceServer.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<solveren_user_response status=\"ok\"><session_key>" + sessionKey + "</session_key>"
                    + "<expire>" + expire + "</expire><user_id>" + TEST_USER_ID + "</user_id>"
                    + "</solveren_user_response>");
        }
    }

    private static void loginFail(HttpExchange exchange, int code, String description) throws IOException {
        ServiceServer.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<solveren_user_response status=\"fail\"><error><code>" + code + "</code>"
                + "<description>" + description + "</description></error></solveren_user_response>");
    }

    // GET /hello
    private void hello(HttpExchange exchange) throws IOException {
        Map<String, String> query = ServiceServer.readQuery(exchange);
        String context = query.get("_context");
        if (!CONTEXTS.contains(context)) {
            ServiceServer.error(exchange, 400, "INVALID_PARAMETER", "unknown _context: " + context);
            return;
        }
        String userId = query.get("_userId");
        String who;
        if (userId != null) {
            // Any account may be logged in (the test user or one signed up here), so only the form
            // of the id is checked.
            if (!userId.matches("[0-9]+")) {
                ServiceServer.error(exchange, 400, "INVALID_PARAMETER", "bad _userId: " + userId);
                return;
            }
            who = "user:" + userId;
        } else {
            // A logged-out client identifies itself with its nicosid cookie, "<epoch sec>.<random>".
            String nicosid = cookie(exchange.getRequestHeaders().getFirst("Cookie"), "nicosid");
            if (nicosid == null || !nicosid.matches("[0-9]+\\.[0-9]+")) {
                ServiceServer.error(exchange, 400, "INVALID_PARAMETER", "_userId or nicosid cookie required");
                return;
            }
            who = "nicosid:" + nicosid;
        }
        hellos.add(new String[] {context, who});
        ServiceServer.reply(exchange, 200, "application/json", "{\"status\":200}");
    }

    /** The value of the named cookie in a Cookie header ("a=1; b=2"), or null. */
    private static String cookie(String header, String name) {
        if (header != null) {
            for (String pair : header.split(";")) {
                String trimmed = pair.trim();
                if (trimmed.startsWith(name + "=")) {
                    return trimmed.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    // GET /v1/recsdk/publishable.json
    private void publishable(HttpExchange exchange) throws IOException {
        Map<String, String> query = ServiceServer.readQuery(exchange);
        String model = query.get("model");
        if (!"android".equals(query.get("osType")) || model == null || query.get("sdkVersion") == null
                || query.get("apiLevel") == null || !query.get("apiLevel").matches("[0-9]+")) {
            ServiceServer.error(exchange, 400, "INVALID_PARAMETER", "osType=android, apiLevel, sdkVersion, model required");
            return;
        }
        List<String> extras = devices.get(model);
        try {
            JSONObject data = new JSONObject().put("publishable", extras != null);
            data.put("extras", new JSONArray(extras != null ? extras : new ArrayList<String>()));
            ServiceServer.reply(exchange, 200, "application/json", new JSONObject().put("data", data).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    // GET /v1/recsdk/news.json
    private void news(HttpExchange exchange) throws IOException {
        Map<String, String> query = ServiceServer.readQuery(exchange);
        if (!"android".equals(query.get("osType")) || query.get("sdkVersion") == null) {
            ServiceServer.error(exchange, 400, "INVALID_PARAMETER", "osType=android and sdkVersion required");
            return;
        }
        try {
            ServiceServer.reply(exchange, 200, "application/json",
                    new JSONObject().put("data", new JSONArray(news)).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    // GET /v1/user
    private void user(HttpExchange exchange) throws IOException {
        if (!"/v1/user".equals(exchange.getRequestURI().getPath())) {
            ServiceServer.error(exchange, 404, "NOT_FOUND", exchange.getRequestURI().getPath());
            return;
        }
        ServiceServer.Grant grant = server.authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
        if (grant == null) {
            ServiceServer.error(exchange, 401, "UNAUTHORIZED", "valid access token required");
            return;
        }
        // The test user, or an account signed up on AccountRoutes.
        String nickname = TEST_USER_ID.equals(grant.userId) ? TEST_NICKNAME : null;
        AccountRoutes.Account account = server.accounts.accountOfUser(grant.userId);
        if (account != null) {
            nickname = account.nickname;
        }
        if (nickname == null) {
            ServiceServer.error(exchange, 404, "NOT_FOUND", "no user " + grant.userId);
            return;
        }
        try {
            ServiceServer.reply(exchange, 200, "application/json", new JSONObject()
                    .put("id", grant.userId)
                    .put("nickname", nickname)
                    .put("premium", false)
                    .put("iconUrl", server.getBaseUrl() + "/usericons/" + grant.userId + ".jpg")
                    .toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    // GET /v1/user/programs/broadcasting
    private void broadcasting(HttpExchange exchange) throws IOException {
        ServiceServer.Grant grant = server.authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
        if (grant == null) {
            ServiceServer.error(exchange, 401, "UNAUTHORIZED", "valid access token required");
            return;
        }
        String provider = ServiceServer.readQuery(exchange).get("provider");
        if (!PROVIDERS.contains(provider)) {
            ServiceServer.error(exchange, 400, "INVALID_PARAMETER", "unknown provider: " + provider);
            return;
        }
        try {
            JSONArray data = new JSONArray();
            List<String[]> held = programs.get(grant.userId);
            if (held != null) {
                for (String[] program : held) {
                    if (program[0].equals(provider)) {
                        data.put(new JSONObject().put("id", program[1]).put("title", program[2]));
                    }
                }
            }
            ServiceServer.reply(exchange, 200, "application/json", new JSONObject().put("data", data).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
