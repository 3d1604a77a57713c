/*
 * Posts an end time for the program held by the current session to that program's end endpoint on
 * the live API.
 */
package jp.solveren.android.sdk.remote.api.live.channel;

import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.core.api.live.LiveApiCall;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * 番組の配信終了を通知するAPI。The program is the one set in the session.
 */
public class ChannelApi {

    private final HttpTransport transport;

    private final ServiceProvider services;

    public ChannelApi(HttpTransport transport, ServiceProvider services) {
        this.transport = transport;
        this.services = services;
    }

    /**
     * @param endTime 配信を終了した時刻 (ミリ秒)
     */
    public void load(long endTime) throws ApiErrors {
        // endTime is sent in decimal as the end_time form value; for example, 1500 becomes "1500".
        // The program ID is read from the session each time load runs, not when the object is
        // built, so the path follows whatever program the session holds at that moment.
        Map<String, String> params = new HashMap<String, String>();
        params.put("end_time", String.valueOf(endTime));
        LiveApiCall.post(transport, services,
                "/v1/live/programs/" + services.getClock().getSession().getProgramId() + "/end", params);
    }
}
