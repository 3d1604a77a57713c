package jp.solveren.android.sdk.core.api.live;

import java.util.List;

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
        return LiveJsonParser.parseProgram(LiveApiCall.get(transport, services, "/v1/live/programs/" + programId));
    }

    @Override
    public List<LiveSummary> fetchLiveSummaries(String programId) throws ApiErrors {
        return LiveJsonParser.parseMessageServers(
                LiveApiCall.get(transport, services, "/v1/live/programs/" + programId + "/message_servers"));
    }

    @Override
    public List<LiveTicket> fetchLiveTickets(String programId) throws ApiErrors {
        return LiveJsonParser.parsePublish(
                LiveApiCall.get(transport, services, "/v1/live/programs/" + programId + "/publish"));
    }
}
