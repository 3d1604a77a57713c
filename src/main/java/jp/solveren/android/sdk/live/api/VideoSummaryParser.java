/*
 * Turns one JSON object into a VideoSummary and plugs that conversion into JsonPageParser as its
 * ItemParser. A JSONException from reading the object, or an IllegalArgumentException raised while
 * building the result, is reported as NetworkException.
 */
package jp.solveren.android.sdk.live.api;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.network.util.JsonUtil;

public final class VideoSummaryParser implements JsonPageParser.ItemParser {

    public static VideoSummary parseVideo(JSONObject videoObject) throws NetworkException {
        try {
            // id, title and thumbnailUrl are required. getString throws JSONException when a key
            // is absent, and the catch below turns that into NetworkException.
            String id = videoObject.getString("id");
            String title = videoObject.getString("title");
            String thumbnailUrl = videoObject.getString("thumbnailUrl");
            String thumbnailLargeUrl = JsonUtil.getStringOrNull(videoObject, "thumbnailLargeUrl");
            // The videoOptions key must be present even when its value is null. Only whether the
            // value is null decides the flag, so a JSON null gives false.
            String videoOptionsStr = videoObject.getString("videoOptions");
            // JSON の null は文字列 "null" として返される
            boolean hasVideoOptions = videoOptionsStr != null && !videoOptionsStr.equals("null");
            return new VideoInfo(id, title, thumbnailUrl, thumbnailLargeUrl, hasVideoOptions);

        } catch (JSONException e) {
            throw new NetworkException();
        } catch (IllegalArgumentException e) {
            throw new NetworkException();
        }
    }

    @Override
    public final Object parseItem(JSONObject jsonObject) throws NetworkException {
        // Delegates to parseVideo, so the page parser receives the same VideoSummary, typed as
        // Object.
        return parseVideo(jsonObject);
    }
}
