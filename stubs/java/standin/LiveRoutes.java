/*
 * Stand-in for the service's live program API (part of the outside web API that can't be had):
 * program details, program search, new arrivals, on-air and closed rankings, and video details.
 * Registered on ServiceServer. It holds a small seed of programs and videos (live-seed.json beside
 * this class on the classpath; in the tree stubs/data/standin/live-seed.json) and computes every
 * answer from it and the request: each program's status from its start/end time and the clock,
 * then filtering, sorting and paging (page numbers from 0; "next" only while items remain).
 *
 * Endpoints:
 *   GET /live/lives/{id}                       one program
 *   GET /live/lives/search                     oauthClientId[], query, providerTypeCode, liveStatusTypeCode,
 *                                              searchTypeCode, sortKeyTypeCode, sortOrderTypeCode,
 *                                              timeshiftFilterTypeCode, page, pageSize
 *   GET /sdk/live/lives/by_new_arrival         oauthClientId[], providerTypeCode, page, pageSize
 *   GET /sdk/live/lives/by_ranking/onair       + sortKeyTypeCode
 *   GET /sdk/live/lives/by_ranking/closed      + sortKeyTypeCode, spanTypeCode (daily, weekly)
 *   GET /video/videos/{id}                     one video
 * Program times are written as yyyy-MM-dd'T'HH:mm:ss+0900 (offset without colon).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class LiveRoutes {

    private static final List<String> PROVIDERS = Arrays.asList("channel", "community", "official");
    private static final List<String> STATUSES = Arrays.asList("closed", "comingsoon", "onair");
    private static final List<String> SEARCH_TYPES = Arrays.asList("keyword", "keyword_and_tag", "tag");
    private static final List<String> SORT_KEYS = Arrays.asList("channel_id", "comment_counter",
            "community_created", "community_id", "community_level", "community_user_count", "end_time",
            "_live_recent", "open_time", "_popular", "score_timeshift_reserved", "start_time",
            "timeshift_expired", "upload_time", "view_counter");
    private static final List<String> RANKING_SORT_KEYS = Arrays.asList("view_counter", "comment_counter",
            "score_timeshift_reserved", "community_level", "community_user_count");
    private static final long MINUTE = 60L * 1000;
    private static final long DAY = 24 * 60 * MINUTE;

    private final ServiceServer server;
    /** The consumer the stand-in serves: the client of the seed's programs that name no other. */
    private final String clientId;
    /** The moment the seed's relative times count from. */
    private final long epoch = System.currentTimeMillis();
    private final List<JSONObject> programs = new ArrayList<>();
    private final List<JSONObject> videos = new ArrayList<>();

    LiveRoutes(ServiceServer server, String clientId) throws IOException {
        this.server = server;
        this.clientId = clientId;
        try (InputStream in = LiveRoutes.class.getResourceAsStream("live-seed.json")) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            JSONObject seed = new JSONObject(buffer.toString(StandardCharsets.UTF_8.name()));
            JSONArray seedPrograms = seed.getJSONArray("programs");
            for (int i = 0; i < seedPrograms.length(); i++) {
                programs.add(seedPrograms.getJSONObject(i));
            }
            JSONArray seedVideos = seed.getJSONArray("videos");
            for (int i = 0; i < seedVideos.length(); i++) {
                videos.add(seedVideos.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.route("/live/lives/search", this::search);
        server.route("/live/lives/", this::program);
        server.route("/sdk/live/lives/by_new_arrival", this::newArrivals);
        server.route("/sdk/live/lives/by_ranking/onair", this::onAirRanking);
        server.route("/sdk/live/lives/by_ranking/closed", this::closedRanking);
        server.route("/video/videos/", this::video);
    }

    // GET /live/lives/{id}
    private void program(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/live/lives/".length());
        for (JSONObject program : programs) {
            if (program.optString("id").equals(id)) {
                reply(exchange, toJson(program, System.currentTimeMillis()));
                return;
            }
        }
        ServiceServer.error(exchange, 404, "NOT_FOUND", "no program " + id);
    }

    // GET /video/videos/{id}
    private void video(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/video/videos/".length());
        try {
            for (JSONObject video : videos) {
                if (video.getString("id").equals(id)) {
                    reply(exchange, new JSONObject()
                            .put("id", id)
                            .put("title", video.getString("title"))
                            .put("thumbnailUrl", server.getBaseUrl() + "/thumbnails/" + id + ".jpg")
                            .put("thumbnailLargeUrl", video.getBoolean("largeThumbnail")
                                    ? server.getBaseUrl() + "/thumbnails/" + id + ".L.jpg" : JSONObject.NULL)
                            .put("videoOptions", video.get("videoOptions")));
                    return;
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ServiceServer.error(exchange, 404, "NOT_FOUND", "no video " + id);
    }

    // GET /live/lives/search
    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = ServiceServer.readQuery(exchange);
        String bad = check(query, "liveStatusTypeCode", STATUSES);
        bad = bad != null ? bad : check(query, "searchTypeCode", SEARCH_TYPES);
        bad = bad != null ? bad : check(query, "sortKeyTypeCode", SORT_KEYS);
        bad = bad != null ? bad : check(query, "sortOrderTypeCode", Arrays.asList("asc", "desc"));
        bad = bad != null ? bad : check(query, "timeshiftFilterTypeCode", Arrays.asList("none", "available_only"));
        long now = System.currentTimeMillis();
        List<JSONObject> found = new ArrayList<>();
        if (bad == null && (bad = select(query, now, found)) == null) {
            String text = query.get("query");
            String searchType = query.get("searchTypeCode");
            boolean availableOnly = "available_only".equals(query.get("timeshiftFilterTypeCode"));
            found.removeIf(program -> !status(program, now).equals(query.get("liveStatusTypeCode"))
                    || (availableOnly && !program.optBoolean("isTimeshiftEnable"))
                    || !matches(program, text, searchType));
            sort(found, query.get("sortKeyTypeCode"), "asc".equals(query.get("sortOrderTypeCode")));
        }
        page(exchange, query, found, now, bad);
    }

    // GET /sdk/live/lives/by_new_arrival: programs on air, the latest start first
    private void newArrivals(HttpExchange exchange) throws IOException {
        Map<String, String> query = ServiceServer.readQuery(exchange);
        long now = System.currentTimeMillis();
        List<JSONObject> found = new ArrayList<>();
        String bad = select(query, now, found);
        found.removeIf(program -> !status(program, now).equals("onair"));
        sort(found, "start_time", false);
        page(exchange, query, found, now, bad);
    }

    // GET /sdk/live/lives/by_ranking/onair: programs on air, the highest first
    private void onAirRanking(HttpExchange exchange) throws IOException {
        Map<String, String> query = ServiceServer.readQuery(exchange);
        long now = System.currentTimeMillis();
        List<JSONObject> found = new ArrayList<>();
        String bad = check(query, "sortKeyTypeCode", RANKING_SORT_KEYS);
        bad = bad != null ? bad : select(query, now, found);
        found.removeIf(program -> !status(program, now).equals("onair"));
        sort(found, query.get("sortKeyTypeCode"), false);
        page(exchange, query, found, now, bad);
    }

    // GET /sdk/live/lives/by_ranking/closed: programs ended in the last day or week, the highest first
    private void closedRanking(HttpExchange exchange) throws IOException {
        Map<String, String> query = ServiceServer.readQuery(exchange);
        long now = System.currentTimeMillis();
        List<JSONObject> found = new ArrayList<>();
        String bad = check(query, "sortKeyTypeCode", RANKING_SORT_KEYS);
        bad = bad != null ? bad : check(query, "spanTypeCode", Arrays.asList("daily", "weekly"));
        bad = bad != null ? bad : select(query, now, found);
        long since = now - ("weekly".equals(query.get("spanTypeCode")) ? 7 * DAY : DAY);
        found.removeIf(program -> !status(program, now).equals("closed") || time(program, "end") < since);
        sort(found, query.get("sortKeyTypeCode"), false);
        page(exchange, query, found, now, bad);
    }

    /** An error text if the parameter is not one of the allowed values, else null. */
    private static String check(Map<String, String> query, String name, List<String> allowed) {
        return allowed.contains(query.get(name)) ? null : "invalid " + name + ": " + query.get(name);
    }

    /**
     * Puts into found the programs of the requested provider (and client, if one is named);
     * returns an error text for a bad provider, else null.
     */
    private String select(Map<String, String> query, long now, List<JSONObject> found) {
        String bad = check(query, "providerTypeCode", PROVIDERS);
        if (bad != null) {
            return bad;
        }
        String client = query.get("oauthClientId[]");
        for (JSONObject program : programs) {
            if (program.optString("providerType").equals(query.get("providerTypeCode"))
                    && (client == null || program.optString("clientId", clientId).equals(client))) {
                found.add(program);
            }
        }
        return null;
    }

    /** Whether every word of text is in the title or description (keyword) or is a tag (tag). */
    private static boolean matches(JSONObject program, String text, String searchType) {
        if (text == null) {
            return true;
        }
        JSONArray tags = program.optJSONArray("tags");
        for (String word : text.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            boolean keyword = program.optString("title").toLowerCase(Locale.ROOT).contains(word)
                    || program.optString("description").toLowerCase(Locale.ROOT).contains(word);
            boolean tag = false;
            for (int i = 0; tags != null && i < tags.length(); i++) {
                tag |= tags.optString(i).toLowerCase(Locale.ROOT).equals(word);
            }
            boolean hit = "tag".equals(searchType) ? tag : "keyword".equals(searchType) ? keyword : keyword || tag;
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorts by the value under the sort key (programs without one last), then by id. The counters
     * and times come from the program; other keys from the seed's data under the key's name.
     */
    private void sort(List<JSONObject> found, String key, boolean ascending) {
        Comparator<JSONObject> byValue = (a, b) -> {
            Object x = sortValue(a, key);
            Object y = sortValue(b, key);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : 1) : -1;
            }
            int order = x instanceof Number && y instanceof Number
                    ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
                    : x.toString().compareTo(y.toString());
            return ascending ? order : -order;
        };
        found.sort(byValue.thenComparing(program -> program.optString("id")));
    }

    private Object sortValue(JSONObject program, String key) {
        switch (key) {
            case "view_counter":
                return program.optInt("viewCount");
            case "comment_counter":
                return program.optInt("commentCount");
            case "start_time":
                return time(program, "start");
            case "end_time":
                return time(program, "end");
            default:
                return program.opt(key);
        }
    }

    /** The program's start or end time in milliseconds. */
    private long time(JSONObject program, String name) {
        // Seed times are minutes counted from when this object was built, so a seed program is on
        // air, coming soon or closed in the same way on every run, unlike the service, whose
        // programs have fixed times.
        return epoch + program.optLong(name) * MINUTE;
    }

    private String status(JSONObject program, long now) {
        return now < time(program, "start") ? "comingsoon" : now < time(program, "end") ? "onair" : "closed";
    }

    /** Answers with the requested page of found, or with a 400 error if bad is set. */
    private void page(HttpExchange exchange, Map<String, String> query, List<JSONObject> found, long now, String bad)
            throws IOException {
        int page;
        int pageSize;
        try {
            page = Integer.parseInt(query.get("page"));
            pageSize = Integer.parseInt(query.get("pageSize"));
        } catch (NumberFormatException e) {
            page = -1;
            pageSize = 0;
        }
        if (bad == null && (page < 0 || pageSize < 1)) {
            bad = "page >= 0 and pageSize >= 1 required";
        }
        if (bad != null) {
            ServiceServer.error(exchange, 400, "INVALID_PARAMETER", bad);
            return;
        }
        long from = (long) page * pageSize;
        JSONArray items = new JSONArray();
        for (long i = from; i < from + pageSize && i < found.size(); i++) {
            items.put(toJson(found.get((int) i), now));
        }
        try {
            JSONObject body = new JSONObject().put("page", page).put("items", items);
            if (from + pageSize < found.size()) {
                body.put("next", page + 1);
            }
            reply(exchange, body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The program as the API writes it, with its status at now. */
    private JSONObject toJson(JSONObject program, long now) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        String id = program.optString("id");
        try {
            JSONObject json = new JSONObject()
                    .put("id", id)
                    .put("title", program.getString("title"))
                    .put("description", program.getString("description"))
                    .put("startTime", format.format(new Date(time(program, "start"))))
                    .put("providerType", program.getString("providerType"))
                    .put("liveStatusType", status(program, now))
                    .put("viewCount", program.getInt("viewCount"))
                    .put("commentCount", program.getInt("commentCount"))
                    .put("thumbnailUrl", server.getBaseUrl() + "/thumbnails/" + id + ".jpg")
                    .put("pictureUrl", program.optBoolean("picture")
                            ? server.getBaseUrl() + "/pictures/" + id + ".jpg" : JSONObject.NULL);
            for (String flag : Arrays.asList("isCommunityOnly", "isChannelOnly", "isPayPerView",
                    "isHiddenCommentCount", "isHiddenViewCount", "isChannelIcon", "isTimeshiftEnable")) {
                json.put(flag, program.getBoolean(flag));
            }
            if (program.has("latestComments")) {
                json.put("latestComments", program.getString("latestComments"));
            }
            return json;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void reply(HttpExchange exchange, JSONObject body) throws IOException {
        ServiceServer.reply(exchange, 200, "application/json", body.toString());
    }
}
