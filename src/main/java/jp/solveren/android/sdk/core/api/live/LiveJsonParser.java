/*
 * Turns the JSON bodies of the live API into small objects behind this package's interfaces: one
 * program, its message servers, its publish targets and its statistics. Each public parse method
 * builds a JSONObject from the body and either hands it to a private nested class or reads array
 * entries into small holders. Any JSONException raised inside those try blocks becomes a
 * ResponseParseException, so callers handle a single parse error type. Program reuses Statistics
 * for its nested "statistics" object and builds a fresh Provider on each getDetail call. Nothing
 * is shared between calls, and each holder keeps the values it read when it was constructed.
 */
package jp.solveren.android.sdk.core.api.live;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.solveren.android.sdk.api.data.live.ChannelEntry;
import jp.solveren.android.sdk.api.data.live.ChannelItem;
import jp.solveren.android.sdk.core.api.request.response.ResponseParseException;
import jp.solveren.android.sdk.domain.program.ProgramStatus;

/**
 * Reads the JSON bodies of the live publishing API (program, message servers, publish set-up,
 * statistics).
 */
public final class LiveJsonParser {

    /**
     * Private so the class is used only through its static methods.
     */
    private LiveJsonParser() {
    }

    /**
     * @param body {"id", "title", "description", "status", "member_only", "begin_time", "end_time",
     *             "provider": {"id", "name", "url"}, "statistics", "thumbnail_url", "timeshift",
     *             "locks": [{"community_id", "type"}], "audience_types": [...], "content_id"}
     */
    public static ChannelInfo parseProgram(String body) throws ResponseParseException {
        // A body that is not a JSON object fails in the JSONObject constructor, and a missing
        // required key or a wrong type fails inside Program's constructor; both throw
        // JSONException, which is caught below.
        try {
            return new Program(new JSONObject(body));
        } catch (JSONException e) {
            throw new ResponseParseException();
        }
    }

    /**
     * @param body {"message_servers": [{"host", "port"}]}
     */
    public static List<LiveSummary> parseMessageServers(String body) throws ResponseParseException {
        try {
            // The "message_servers" array is required, and its absence throws JSONException; an
            // empty array gives an empty list.
            JSONArray array = new JSONObject(body).getJSONArray("message_servers");
            List<LiveSummary> list = new ArrayList<LiveSummary>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // Host and port are both required in every entry, and one bad entry fails the
                // whole parse, so no partial list is returned; getInt also accepts a numeric
                // string such as "2805", because org.json coerces it.
                list.add(new Server(json.getString("host"), json.getInt("port")));
            }
            return list;
        } catch (JSONException e) {
            throw new ResponseParseException();
        }
    }

    /**
     * @param body {"publish": [{"url", "stream_key"}]}
     */
    public static List<LiveTicket> parsePublish(String body) throws ResponseParseException {
        try {
            // Same shape as parseMessageServers: a missing "publish" array fails, an empty one
            // gives an empty list, and a single entry without "url" or "stream_key" fails the
            // whole parse.
            JSONArray array = new JSONObject(body).getJSONArray("publish");
            List<LiveTicket> list = new ArrayList<LiveTicket>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                list.add(new Ticket(json.getString("url"), json.getString("stream_key")));
            }
            return list;
        } catch (JSONException e) {
            throw new ResponseParseException();
        }
    }

    /**
     * @param body {"watch_count", "comment_count"}
     */
    public static ProgramStatus parseStatistics(String body) throws ResponseParseException {
        try {
            // Statistics needs both counts, so a body missing either one becomes
            // ResponseParseException.
            return new Statistics(new JSONObject(body));
        } catch (JSONException e) {
            throw new ResponseParseException();
        }
    }

    /**
     * Builds a new Calendar in the default time zone and locale on every call, so a caller can
     * change the result without touching the stored millis; the value is read as epoch
     * milliseconds, so 0 is 1970-01-01T00:00Z.
     */
    private static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Holder behind ChannelInfo for one program; every value is read in the constructor, so a
     * Program exists only if every required key parsed.
     */
    private static final class Program implements ChannelInfo {
        private final String id;
        private final String title;
        private final String description;
        private final boolean onAir;
        private final boolean memberOnly;
        private final long beginTime;
        private final long endTime;
        private final String providerId;
        private final String providerName;
        private final String providerUrl;
        private final ProgramStatus statistics;
        private final String thumbnailUrl;
        private final boolean timeshift;
        private final List<ChannelLock> locks = new ArrayList<ChannelLock>();
        private final List<AudienceType> audienceTypes = new ArrayList<AudienceType>();
        private final String videoId;

        /**
         * Required keys, read with get*, are id, title, begin_time, end_time, provider with its
         * id, statistics and audience_types, and a missing one throws JSONException; opt* reads
         * fall back instead, a missing string to empty and a missing boolean to false.
         */
        Program(JSONObject json) throws JSONException {
            id = json.getString("id");
            title = json.getString("title");
            description = json.optString("description");
            // Only the exact status "ON_AIR" counts as on air; a missing status or any other
            // value, including "on_air", gives false.
            onAir = "ON_AIR".equals(json.optString("status"));
            memberOnly = json.optBoolean("member_only");
            beginTime = json.getLong("begin_time");
            endTime = json.getLong("end_time");
            JSONObject provider = json.getJSONObject("provider");
            providerId = provider.getString("id");
            providerName = provider.optString("name");
            providerUrl = provider.optString("url");
            // Parsed by the same class that parseStatistics uses, so watch_count and comment_count
            // are required here too.
            statistics = new Statistics(json.getJSONObject("statistics"));
            thumbnailUrl = json.optString("thumbnail_url");
            timeshift = json.optBoolean("timeshift");
            // Locks are optional: a missing key gives null, and the null check in the loop
            // condition then leaves the list empty.
            JSONArray array = json.optJSONArray("locks");
            for (int i = 0; null != array && i < array.length(); i++) {
                JSONObject lock = array.getJSONObject(i);
                // LockType.valueOf needs the exact constant name, such as "LOCKED"; any other
                // string throws IllegalArgumentException, which is not a JSONException and so
                // passes through parseProgram's catch.
                locks.add(new Lock(lock.getString("community_id"), LockType.valueOf(lock.getString("type"))));
            }
            JSONArray audiences = json.getJSONArray("audience_types");
            for (int i = 0; i < audiences.length(); i++) {
                // Follows the same rule as locks: each entry must match an AudienceType constant
                // name exactly, or valueOf throws IllegalArgumentException.
                audienceTypes.add(AudienceType.valueOf(audiences.getString(i)));
            }
            // isNull is true both for a missing key and for a JSON null, so either one gives a
            // null video id; any other value is read as a string.
            videoId = json.isNull("content_id") ? null : json.getString("content_id");
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public boolean isOnAir() {
            return onAir;
        }

        @Override
        public boolean isMemberOnly() {
            return memberOnly;
        }

        @Override
        public Calendar getBeginTime() {
            return toCalendar(beginTime);
        }

        @Override
        public Calendar getEndTime() {
            return toCalendar(endTime);
        }

        @Override
        public LiveDetail getDetail() {
            // Builds a new Provider on every call from the three provider values read in the
            // constructor.
            return new Provider(providerId, providerName, providerUrl);
        }

        @Override
        public ProgramStatus getStatistics() {
            return statistics;
        }

        @Override
        public List<ChannelItem> getItems() {
            // Programs from this parser carry no items or entries; each call returns a new empty
            // list.
            return new ArrayList<ChannelItem>();
        }

        @Override
        public List<ChannelEntry> getEntries() {
            return new ArrayList<ChannelEntry>();
        }

        @Override
        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        @Override
        public boolean isTimeshiftEnabled() {
            return timeshift;
        }

        @Override
        public List<ChannelLock> getLocks() {
            // Returns the list held by this object, not a copy, so a change made by a caller is
            // seen by later calls.
            return locks;
        }

        @Override
        public List<AudienceType> getAudienceTypes() {
            return audienceTypes;
        }

        @Override
        public String getVideoId() {
            return videoId;
        }
    }

    /**
     * Public holder so callers can build a LiveDetail themselves; it does not override equals, so
     * equality is identity unless a subclass overrides it.
     */
    public static class Provider implements LiveDetail {
        private final String id;
        private final String title;
        private final String url;

        public Provider(String id, String title, String url) {
            this.id = id;
            this.title = title;
            this.url = url;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    /**
     * A community of the user; equal to any LiveDetail with the same id, so a saved community
     * is found in the loaded list.
     */
    public static final class Community extends Provider {

        public Community(String id, String title, String url) {
            super(id, title, url);
        }

        @Override
        public boolean equals(Object o) {
            // Compares ids only, so a Community equals a Provider or any other LiveDetail with the
            // same id even when the title or url differ; null or an object that is not a
            // LiveDetail gives false.
            return o instanceof LiveDetail && getId().equals(((LiveDetail) o).getId());
        }

        @Override
        public int hashCode() {
            // Hashes the id alone to stay consistent with equals.
            return getId().hashCode();
        }
    }

    /**
     * Pairs a community id with the state of its slot, read from one "locks" entry.
     */
    private static final class Lock implements ChannelLock {
        private final String communityId;
        private final LockType lockType;

        Lock(String communityId, LockType lockType) {
            this.communityId = communityId;
            this.lockType = lockType;
        }

        @Override
        public String getCommunityId() {
            return communityId;
        }

        @Override
        public LockType getLockType() {
            return lockType;
        }
    }

    /**
     * Counts are read with getInt, so a missing count, or one that can't be coerced to an int,
     * throws JSONException.
     */
    private static final class Statistics implements ProgramStatus {
        private final int watchCount;
        private final int commentCount;

        Statistics(JSONObject json) throws JSONException {
            watchCount = json.getInt("watch_count");
            commentCount = json.getInt("comment_count");
        }

        @Override
        public int getWatchCount() {
            return watchCount;
        }

        @Override
        public int getCommentCount() {
            return commentCount;
        }
    }

    /**
     * One object serves as both the summary and its message server: getMessageServer returns this,
     * so the host and port live in a single instance.
     */
    private static final class Server implements LiveSummary, LiveSummary.MessageServer {
        private final String host;
        private final int port;

        Server(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public MessageServer getMessageServer() {
            return this;
        }

        @Override
        public String getHost() {
            return host;
        }

        @Override
        public int getPort() {
            return port;
        }
    }

    /**
     * Holds one publish target read from a "publish" entry: the URL and its stream key.
     */
    private static final class Ticket implements LiveTicket {
        private final String url;
        private final String streamKey;

        Ticket(String url, String streamKey) {
            this.url = url;
            this.streamKey = streamKey;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getStreamKey() {
            return streamKey;
        }
    }
}
