/*
 * Builds one LiveProgram from a program JSON object. Required fields are read with getString or
 * getBoolean, the start time is parsed from text, the status and provider strings are mapped to
 * enums, and a few fields fall back to defaults when absent. JSON, date and enum lookup failures
 * are all reported as NetworkException without a cause. LiveApiClient calls parseProgram directly
 * for a single program, and through parseItem when JsonPageParser walks a page.
 */
package jp.solveren.android.sdk.live.api;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.network.util.JsonStrings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生放送番組の名前空間で用いるJSONデータパーサーです。
 */
public final class LiveProgramParser implements JsonPageParser.ItemParser {

    /**
     * 生放送番組をパースして返します。
     * 
     * @param object
     *        生放送番組のJSONデータを表します。
     * @return 生放送番組の情報を返します。
     * @throws NetworkException
     *         JSONデータの解析に失敗した場合
     */
    public static ChannelItem parseProgram(JSONObject object) throws NetworkException {
        try {
            String id = object.getString("id");
            String title = object.getString("title");
            String description = object.getString("description");
            // A new SimpleDateFormat is made on each call, so no instance is shared across
            // threads. Z reads a numeric offset, so a value ending in +0900 is shifted back nine
            // hours to give the UTC instant.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            Date startTime = dateFormat.parse(object.getString("startTime"));
            SearchTarget providerType = SearchTarget.fromValue(object.getString("providerType"));
            // An unmatched status string makes LiveStatus.fromValue throw
            // IllegalArgumentException, which is caught below.
            LiveStatus liveStatusType = LiveStatus.fromValue(object.getString("liveStatusType"));
            boolean isCommunityOnly = object.getBoolean("isCommunityOnly");
            boolean isChannelOnly = object.getBoolean("isChannelOnly");
            boolean isPayPerView = object.getBoolean("isPayPerView");
            boolean isHiddenCommentCount = object.getBoolean("isHiddenCommentCount");
            boolean isHiddenViewCount = object.getBoolean("isHiddenViewCount");
            boolean isChannelIcon = object.getBoolean("isChannelIcon");
            // optInt yields 0 when viewCount or commentCount is missing or not a number, instead
            // of failing as getInt would.
            int viewCount = object.optInt("viewCount", 0);
            int commentCount = object.optInt("commentCount", 0);
            boolean isTimeshiftEnable = object.getBoolean("isTimeshiftEnable");
            String thumbnailUrl = object.getString("thumbnailUrl");
            String pictureUrl = JsonStrings.getNullableString(object, "pictureUrl");
            // optString keeps a missing latestComments field from failing the parse.
            String latestComments = object.optString("latestComments", "");

            ChannelItem program = new LiveProgram(id,
                                                  title,
                                                  description,
                                                  startTime,
                                                  providerType,
                                                  liveStatusType,
                                                  isCommunityOnly,
                                                  isChannelOnly,
                                                  isPayPerView,
                                                  isHiddenCommentCount,
                                                  isHiddenViewCount,
                                                  isChannelIcon,
                                                  viewCount,
                                                  commentCount,
                                                  isTimeshiftEnable,
                                                  thumbnailUrl,
                                                  pictureUrl,
                                                  latestComments);
            return program;

        } catch (JSONException e) {
            // The three catch blocks cover missing or mistyped fields, an unparseable startTime,
            // and an enum lookup that finds no match.
            throw new NetworkException();
        } catch (ParseException e) {
            throw new NetworkException();
        } catch (IllegalArgumentException e) {
            throw new NetworkException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object parseItem(JSONObject object) throws NetworkException {
        // The JsonPageParser hook; it returns the same ChannelItem as parseProgram, typed as
        // Object.
        return parseProgram(object);
    }
}
