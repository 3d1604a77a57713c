/*
 * Posts the text of a broadcaster comment to the comments endpoint of the given program on the
 * live API.
 */
package jp.solveren.android.sdk.remote.api.live.content;

import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.core.api.live.LiveApiCall;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * 放送者コメントを投稿するAPI。
 */
public class ContentApi {

    private final HttpTransport transport;

    private final ServiceProvider services;

    public ContentApi(HttpTransport transport, ServiceProvider services) {
        this.transport = transport;
        this.services = services;
    }

    /**
     * @param programId 番組ID
     * @param text      コメント本文
     */
    public void load(String programId, String text) throws ApiErrors {
        // text is the only form value sent. programId is joined into the path as it is; for
        // example, "lv1" gives /v1/live/programs/lv1/comments.
        Map<String, String> params = new HashMap<String, String>();
        params.put("text", text);
        LiveApiCall.post(transport, services, "/v1/live/programs/" + programId + "/comments", params);
    }
}
