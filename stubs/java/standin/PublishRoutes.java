/*
 * Stand-in for the service's live publishing endpoints (part of the outside web API that can't be
 * had): program creation, program info, message servers, the publish set-up (RTMP URL and stream
 * key pointing at the ingest stand-in, see setIngestUrl), join, program end, broadcaster comments
 * and the heartbeat statistics. Registered on ServiceServer; every answer is computed from the
 * request and the programs kept here. All need Authorization: Bearer TOKEN.
 *
 * Endpoints (parameters in the query or the form body):
 *   POST /v1/live/programs                      community_id, title, description, audience_types,
 *                                               timeshift, user_id, camera, tags (a leading "*" locks a
 *                                               tag: it can't be removed), debug -> {"id"}
 *   GET  /v1/live/programs/ID                   the program
 *   GET  /v1/live/programs/ID/message_servers   the program's room on the comment server
 *   GET  /v1/live/programs/ID/publish           {"publish": [{"url", "stream_key"}]} (owner only) -> ON_AIR
 *   POST /v1/live/programs/ID/join              form content_id (owner only)
 *   POST /v1/live/programs/ID/end               form end_time (owner only) -> ENDED
 *   POST /v1/live/programs/ID/comments          form text (owner only, while ON_AIR)
 *   GET  /v1/live/programs/ID/statistics        {"watch_count", "comment_count"}
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PublishRoutes {

    /** Length of the broadcast slot a new program gets, in milliseconds. */
    public static final long SLOT_LENGTH = 30L * 60 * 1000;

    private static final List<String> AUDIENCES = Arrays.asList("ALL", "NICONICO_USER", "COMMUNITY_USER");

    private final ServiceServer server;

    /** Programs by id, in the order created. */
    private final Map<String, Program> programs = new LinkedHashMap<>();
    /** The ingest application URL handed out by the publish set-up (rtmp://127.0.0.1:PORT/APP). */
    private String ingestUrl;

    /** What is kept of one program. */
    public static final class Program {
        public final String id;
        public final String userId;
        public final String communityId;
        public final String title;
        public final String description;
        public final List<String> audienceTypes;
        public final boolean timeshift;
        public final List<String> tags;
        public final long beginTime;
        public final String streamKey;
        public String status = "TEST";
        public long startTime;
        public String contentId;
        public final List<String> comments = new ArrayList<>();
        public int viewers;

        Program(String id, String userId, String communityId, String title, String description,
                List<String> audienceTypes, boolean timeshift, List<String> tags, long beginTime) {
            this.id = id;
            this.userId = userId;
            this.communityId = communityId;
            this.title = title;
            this.description = description;
            this.audienceTypes = audienceTypes;
            this.timeshift = timeshift;
            this.tags = tags;
            this.beginTime = beginTime;
            this.streamKey = id + "-" + UUID.randomUUID();
        }
    }

    PublishRoutes(ServiceServer server) {
        this.server = server;
        server.route("/v1/live/programs", this::programs);
    }

    /** Sets the RTMP application URL of the ingest stand-in (IngestServer#getUrl). */
    public synchronized void setIngestUrl(String ingestUrl) {
        this.ingestUrl = ingestUrl;
    }

    /** Counts one more viewer of the program (the watch count of the statistics). */
    public synchronized void addViewer(String programId) {
        programs.get(programId).viewers++;
    }

    public synchronized Program getProgram(String programId) {
        return programs.get(programId);
    }

    /**
     * Adds a program of userId that is on air, as a broadcast begun earlier (in another run of
     * the game) leaves it, and returns it.
     */
    public synchronized Program addOnAirProgram(String userId, String communityId, String title, String description) {
        String id = "lv" + (programs.size() + 1);
        Program program = new Program(id, userId, communityId, title, description,
                Arrays.asList("NICONICO_USER"), false, new ArrayList<String>(), System.currentTimeMillis());
        program.status = "ON_AIR";
        program.startTime = program.beginTime;
        programs.put(id, program);
        server.users.addProgram(userId, "community", id, title);
        return program;
    }

    private void programs(HttpExchange exchange) throws IOException {
        ServiceServer.Grant grant = server.authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
        if (grant == null) {
            ServiceServer.error(exchange, 401, "UNAUTHORIZED", "valid access token required");
            return;
        }
        String[] parts = exchange.getRequestURI().getPath().substring("/v1/live/programs".length()).split("/");
        boolean post = "POST".equals(exchange.getRequestMethod());
        try {
            if (parts.length <= 1) {
                if (post) {
                    create(exchange, grant);
                } else {
                    ServiceServer.error(exchange, 405, "METHOD_NOT_ALLOWED", "POST required");
                }
                return;
            }
            Program program = programs.get(parts[1]);
            if (program == null) {
                ServiceServer.error(exchange, 404, "NOT_FOUND", "no program " + parts[1]);
                return;
            }
            String action = parts.length > 2 ? parts[2] : "";
            if (!post && action.isEmpty()) {
                reply(exchange, toJson(program));
            } else if (!post && "message_servers".equals(action)) {
                JSONArray servers = new JSONArray().put(new JSONObject().put("host", server.comments.getHost())
                        .put("port", server.comments.open(program.id, program.beginTime)));
                reply(exchange, new JSONObject().put("message_servers", servers));
            } else if (!post && "statistics".equals(action)) {
                reply(exchange, statistics(program));
            } else if (!program.userId.equals(grant.userId)) {
                ServiceServer.error(exchange, 403, "FORBIDDEN", "not the broadcaster of " + program.id);
            } else if (!post && "publish".equals(action)) {
                publish(exchange, program);
            } else if (post && "join".equals(action)) {
                program.contentId = params(exchange).get("content_id");
                reply(exchange, toJson(program));
            } else if (post && "end".equals(action)) {
                end(exchange, program);
            } else if (post && "comments".equals(action)) {
                comment(exchange, program);
            } else {
                ServiceServer.error(exchange, 404, "NOT_FOUND", "unknown endpoint");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    // POST /v1/live/programs
    private void create(HttpExchange exchange, ServiceServer.Grant grant) throws IOException, JSONException {
        Map<String, String> form = params(exchange);
        String communityId = form.get("community_id");
        String title = form.get("title");
        List<String> audiences = split(form.get("audience_types"));
        if (communityId == null || communityId.isEmpty() || title == null || title.trim().isEmpty()
                || audiences.isEmpty() || !AUDIENCES.containsAll(audiences)) {
            ServiceServer.error(exchange, 400, "INVALID_PARAMETER", "community_id, title and audience_types required");
            return;
        }
        for (Program other : programs.values()) {
            if (other.userId.equals(grant.userId) && "ON_AIR".equals(other.status)) {
                ServiceServer.error(exchange, 409, "HAS_ALREADY_ANOTHER_LIVE", "program " + other.id + " is on air");
                return;
            }
        }
        String id = "lv" + (programs.size() + 1);
        String description = form.get("description") == null ? "" : form.get("description");
        Program program = new Program(id, grant.userId, communityId, title, description, audiences,
                "true".equals(form.get("timeshift")), split(form.get("tags")), System.currentTimeMillis());
        programs.put(id, program);
        server.users.addProgram(grant.userId, "community", id, title);
        reply(exchange, new JSONObject().put("id", id));
    }

    // GET /v1/live/programs/ID/publish
    private void publish(HttpExchange exchange, Program program) throws IOException, JSONException {
        if (System.currentTimeMillis() > program.beginTime + SLOT_LENGTH) {
            program.status = "ENDED";
        }
        if (ingestUrl == null || "ENDED".equals(program.status)) {
            ServiceServer.error(exchange, 503, "SERVICE_UNAVAILABLE", "no ingest for " + program.id);
            return;
        }
        // The publish set-up puts the program on air.
        if ("TEST".equals(program.status)) {
            program.status = "ON_AIR";
            program.startTime = System.currentTimeMillis();
        }
        // The URL is whatever setIngestUrl last set, pointing at the local ingest, not at the
        // service's own ingest servers; the key is the program id plus a random UUID, new on every
        // run.
        JSONArray publish = new JSONArray().put(new JSONObject().put("url", ingestUrl).put("stream_key", program.streamKey));
        reply(exchange, new JSONObject().put("publish", publish));
    }

    // POST /v1/live/programs/ID/end
    private void end(HttpExchange exchange, Program program) throws IOException, JSONException {
        String endTime = params(exchange).get("end_time");
        if (endTime == null || !endTime.matches("[0-9]+")) {
            ServiceServer.error(exchange, 400, "INVALID_PARAMETER", "end_time required");
            return;
        }
        if ("ENDED".equals(program.status)) {
            ServiceServer.error(exchange, 400, "LIVE_ENDED", "program " + program.id + " has ended");
            return;
        }
        program.status = "ENDED";
        // The room is opened if no client asked for it yet, so later clients hear the end too.
        server.comments.open(program.id, program.beginTime);
        server.comments.end(program.id);
        reply(exchange, toJson(program));
    }

    // POST /v1/live/programs/ID/comments
    private void comment(HttpExchange exchange, Program program) throws IOException, JSONException {
        String text = params(exchange).get("text");
        if (text == null || text.trim().isEmpty()) {
            ServiceServer.error(exchange, 400, "INVALID_COMMENT", "text required");
            return;
        }
        if (!"ON_AIR".equals(program.status)) {
            ServiceServer.error(exchange, 400, "LIVE_NOT_STARTED", "program " + program.id + " is not on air");
            return;
        }
        program.comments.add(text);
        server.comments.open(program.id, program.beginTime);
        server.comments.post(program.id, text);
        reply(exchange, new JSONObject().put("number", program.comments.size()));
    }

    private JSONObject toJson(Program program) throws JSONException {
        JSONArray locks = new JSONArray();
        for (Program other : programs.values()) {
            if (other != program && "ON_AIR".equals(other.status)) {
                locks.put(new JSONObject().put("community_id", other.communityId).put("type", "LOCKED"));
            }
        }
        return new JSONObject().put("id", program.id)
                .put("title", program.title)
                .put("description", program.description)
                .put("status", program.status)
                .put("member_only", program.audienceTypes.equals(Arrays.asList("COMMUNITY_USER")))
                .put("begin_time", program.beginTime)
                .put("end_time", program.beginTime + SLOT_LENGTH)
                .put("provider", new JSONObject().put("id", program.communityId).put("name", program.communityId)
                        .put("url", server.getBaseUrl() + "/community/" + program.communityId))
                .put("statistics", statistics(program))
                .put("thumbnail_url", server.getBaseUrl() + "/thumbnail/" + program.id)
                .put("timeshift", program.timeshift)
                .put("locks", locks)
                .put("audience_types", new JSONArray(program.audienceTypes))
                .put("content_id", program.contentId == null ? JSONObject.NULL : program.contentId);
    }

    private static JSONObject statistics(Program program) throws JSONException {
        return new JSONObject().put("watch_count", program.viewers).put("comment_count", program.comments.size());
    }

    /** The request's parameters: the query, then the form body (ApiRequest sends them as query). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>(ServiceServer.readQuery(exchange));
        params.putAll(ServiceServer.readForm(exchange));
        return params;
    }

    private static List<String> split(String value) {
        List<String> list = new ArrayList<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (!part.isEmpty()) {
                    list.add(part);
                }
            }
        }
        return list;
    }

    private static void reply(HttpExchange exchange, JSONObject body) throws IOException {
        ServiceServer.reply(exchange, 200, "application/json", body.toString());
    }
}
