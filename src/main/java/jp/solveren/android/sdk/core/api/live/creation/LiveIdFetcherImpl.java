/*
 * Creates a program: it flattens a LiveIdRequest into form parameters, posts them to
 * /v1/live/programs through LiveApiCall, and reads the new program's id from the JSON answer.
 * Booleans are sent as "true" or "false" through String.valueOf, and each list is joined into one
 * comma-separated string.
 */
package jp.solveren.android.sdk.core.api.live.creation;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.base.entity.live.request.LiveTag;
import jp.solveren.android.sdk.core.api.live.AudienceType;
import jp.solveren.android.sdk.core.api.live.LiveApiCall;
import jp.solveren.android.sdk.core.api.request.response.ResponseParseException;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * 番組を作成するAPIのクライアント。Lists are sent comma-separated; a locked tag is sent with a
 * leading "*".
 */
public class LiveIdFetcherImpl implements LiveIdFetcher {

    private final HttpTransport transport;

    private final ServiceProvider services;

    public LiveIdFetcherImpl(HttpTransport transport, ServiceProvider services) {
        this.transport = transport;
        this.services = services;
    }

    @Override
    public LiveIdResult fetch(LiveIdRequest request) throws ApiErrors {
        Map<String, String> params = new HashMap<String, String>();
        params.put("community_id", request.getCommunityId());
        params.put("title", request.getTitle());
        params.put("description", request.getDescription());
        StringBuilder audiences = new StringBuilder();
        for (AudienceType type : request.getAudienceTypes()) {
            // A comma goes before every name but the first, which is detected by the builder still
            // being empty; types named A and B give "A,B", and an empty list sends an empty
            // string.
            audiences.append(audiences.length() == 0 ? "" : ",").append(type.name());
        }
        params.put("audience_types", audiences.toString());
        params.put("timeshift", String.valueOf(request.isTimeshiftEnabled()));
        params.put("user_id", request.getUserId());
        params.put("camera", String.valueOf(request.isCameraEnabled()));
        StringBuilder tags = new StringBuilder();
        for (LiveTag tag : request.getTags()) {
            // Tags are joined the same way, with "*" before a locked tag's name: a locked tag
            // "game" followed by an unlocked tag "talk" gives "*game,talk".
            tags.append(tags.length() == 0 ? "" : ",").append(tag.isLocked() ? "*" : "").append(tag.getName());
        }
        params.put("tags", tags.toString());
        params.put("debug", String.valueOf(request.isDebugMode()));
        String body = LiveApiCall.post(transport, services, "/v1/live/programs", params);
        try {
            // Only the "id" key is read; a body that is not JSON, or one that lacks "id", becomes
            // ResponseParseException.
            return new LiveIdResult(new JSONObject(body).getString("id"));
        } catch (JSONException e) {
            throw new ResponseParseException();
        }
    }
}
