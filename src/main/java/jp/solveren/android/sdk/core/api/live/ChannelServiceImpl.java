/*
 * Implements the live program calls by building a path under /v1/live/programs/ from the program
 * id and handing it to LiveApiCall. LiveApiCall adds the access token and turns error answers into
 * exceptions. Each fetch method passes the response body to the matching LiveJsonParser method.
 */
package jp.solveren.android.sdk.core.api.live;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * 配信する番組の情報を取得するAPIのクライアント。
 */
public class ChannelServiceImpl implements ChannelService {

    private final HttpTransport transport;

    private final ServiceProvider services;

    public ChannelServiceImpl(HttpTransport transport, ServiceProvider services) {
        this.transport = transport;
        this.services = services;
    }

    @Override
    public ChannelInfo fetchChannelInfo(String programId) throws ApiErrors {
        // Example: programId "lv1" gives the path "/v1/live/programs/lv1", and the message server
        // and publish calls add "/message_servers" or "/publish" to it.
        return LiveJsonParser.parseProgram(LiveApiCall.get(transport, services, "/v1/live/programs/" + programId));
    }

    @Override
    public List<LiveSummary> fetchLiveSummaries(String programId) throws ApiErrors {
        return LiveJsonParser.parseMessageServers(
                LiveApiCall.get(transport, services, "/v1/live/programs/" + programId + "/message_servers"));
    }

    /**
     * The content is the one the application is set up with (Signer#getContentInfo).
     */
    @Override
    public void join(ChannelInfo channelInfo) throws ApiErrors {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content_id", services.getSigner().getContentInfo().getVideoId());
        // Only the program's id is read from channelInfo, and the response body is not used.
        LiveApiCall.post(transport, services, "/v1/live/programs/" + channelInfo.getId() + "/join", params);
    }

    @Override
    public List<LiveTicket> fetchLiveTickets(String programId) throws ApiErrors {
        return LiveJsonParser.parsePublish(
                LiveApiCall.get(transport, services, "/v1/live/programs/" + programId + "/publish"));
    }
}
