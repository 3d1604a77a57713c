/*
 * Calls the live program endpoints through LiveApiCall with the given transport and services, and
 * hands each response body to LiveJsonParser.
 */
package jp.solveren.android.sdk.core.api.live;

import java.util.List;

import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * 配信中の番組のAPI (heartbeat and publish set-up) のクライアント。
 */
public class LiveProgramApiClient implements LiveProgramApi {

    private final HttpTransport transport;

    private final ServiceProvider services;

    public LiveProgramApiClient(HttpTransport transport, ServiceProvider services) {
        this.transport = transport;
        this.services = services;
    }

    @Override
    public ProgramStatus fetchProgram(String programId) throws ApiErrors {
        // The path is built by plain concatenation, so id "lv1" gives
        // /v1/live/programs/lv1/statistics; the id is not encoded here.
        return LiveJsonParser.parseStatistics(
                LiveApiCall.get(transport, services, "/v1/live/programs/" + programId + "/statistics"));
    }

    /**
     * 番組の配信先を取得し直す。
     *
     * @param programId 番組ID
     * @return 配信先の一覧 (empty when the program has none)
     */
    public List<LiveTicket> searchPrograms(String programId) throws ApiErrors {
        // A body without a "publish" array becomes ResponseParseException.
        return LiveJsonParser.parsePublish(
                LiveApiCall.get(transport, services, "/v1/live/programs/" + programId + "/publish"));
    }
}
