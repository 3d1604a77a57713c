/*
 * Turns SDK user, comment, error, statistics and program objects into org.json objects for the
 * messages sent to Unity. Each nested converter is stateless: it fills a LinkedHashMap with
 * snake_case keys and wraps it in a JSONObject. The program converter also nests a community
 * object and converts its two times to epoch seconds.
 */
package jp.solveren.android.sdk.bindings.unity;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.solveren.android.sdk.NicoNicoComment;
import jp.solveren.android.sdk.NicoNicoError;
import jp.solveren.android.sdk.NicoNicoProgram;
import jp.solveren.android.sdk.NicoNicoProgramStatistics;
import jp.solveren.android.sdk.NicoNicoUser;
import jp.solveren.android.sdk.core.api.live.LiveDetail;

import org.json.JSONObject;

/**
 * Encoders from SDK objects to the JSON sent to Unity. Keys are snake_case like the publish times;
 * times are seconds since the epoch. Objects are built from maps, so no encoder throws.
 */
final class JSONConverter {

    /**
     * The constructor is private because the class only groups the converters and is never
     * instantiated.
     */
    private JSONConverter() {
    }

    public static final class NicoNicoUserJSONConverter {

        public JSONObject encodeObject(NicoNicoUser user) {
            // The map is insertion-ordered, so the entries are held in the order they are put
            // before the JSONObject is built from it.
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("id", user.getId());
            map.put("nickname", user.getNickname());
            map.put("is_premium", user.isPremium());
            map.put("icon_url", user.getIconUrl());
            return new JSONObject(map);
        }
    }

    public static final class NicoNicoCommentJSONConverter {

        public JSONObject encodeObject(NicoNicoComment comment) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("text", comment.getText());
            // vpos and number are passed through as the comment returns them; no unit conversion
            // happens here.
            map.put("vpos", comment.getVpos());
            map.put("number", comment.getNumber());
            return new JSONObject(map);
        }
    }

    public static final class NicoNicoErrorJSONConverter {

        public JSONObject encodeObject(NicoNicoError error) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            // Only the code and the message are sent, so Unity receives no other detail of the
            // error.
            map.put("code", error.getCode());
            map.put("message", error.getMessage());
            return new JSONObject(map);
        }
    }

    public static final class NicoNicoProgramStatisticsJSONConverter {

        public JSONObject encodeObject(NicoNicoProgramStatistics statistics) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("watch_count", statistics.getWatchCount());
            map.put("comment_count", statistics.getCommentCount());
            return new JSONObject(map);
        }
    }

    public static final class NicoNicoProgramJSONConverter {

        public JSONObject encodeObject(NicoNicoProgram program) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("id", program.getId());
            map.put("title", program.getTitle());
            map.put("description", program.getDescription());
            map.put("is_on_air", program.isOnAir());
            map.put("is_member_only", program.isMemberOnly());
            // Both times go through toSeconds, so Unity gets whole seconds rather than the
            // milliseconds a Calendar holds.
            map.put("begin_time", toSeconds(program.getBeginTime()));
            map.put("end_time", toSeconds(program.getEndTime()));
            LiveDetail community = program.getCommunity();
            // The community is encoded inline as a child JSONObject with its id, title and url,
            // rather than through a separate converter.
            Map<String, Object> communityMap = new LinkedHashMap<String, Object>();
            communityMap.put("id", community.getId());
            communityMap.put("title", community.getTitle());
            communityMap.put("url", community.getUrl());
            map.put("community", new JSONObject(communityMap));
            map.put("thumbnail_url", program.getThumbnailUrl());
            map.put("is_timeshift_enabled", program.isTimeshiftEnabled());
            return new JSONObject(map);
        }

        /**
         * Integer division drops the milliseconds, so 1500 ms after the epoch becomes 1 and 999 ms
         * becomes 0.
         */
        private static long toSeconds(Calendar time) {
            return time.getTimeInMillis() / 1000;
        }
    }
}
