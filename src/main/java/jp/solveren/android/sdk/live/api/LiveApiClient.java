/*
 * Implements LiveApi as HTTP GET calls. Each method turns a path into a URL through the storage
 * that settings supplies and builds an ApiRequest from settings; the four list methods also pass a
 * map of query values. The request is sent through httpClient. A status other than 200 hands the
 * parsed error body to ErrorThrower; otherwise the body goes to LiveProgramParser or
 * VideoSummaryParser. The list methods share requestPage, which parses a page with JsonPageParser,
 * while getProgram and getVideo each parse one JSON object. JSON errors are reported as
 * NetworkException.
 */
package jp.solveren.android.sdk.live.api;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.core.api.ApiRequest;
import jp.solveren.android.sdk.internal.api.ErrorResponseParser;
import jp.solveren.android.sdk.internal.api.ErrorThrower;
import jp.solveren.android.sdk.internal.api.exception.general.ClientException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.api.exception.http.ForbiddenException;
import jp.solveren.android.sdk.internal.api.exception.http.NotFoundException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.login.session.SessionIdProvider;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpResult;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ニコニコ生放送APIクライアント。
 */
public final class LiveApiClient implements LiveApi {

    /** HTTP通信 */
    private final HttpTransport httpClient;

    /** リクエスト生成 */
    private final SessionIdProvider requestFactory;

    /** 環境設定 */
    private final ServiceProvider settings;

    /**
     * コンストラクタ。
     * 
     * @param httpClient
     *        HTTP通信
     * @param requestFactory
     *        リクエスト生成
     * @param settings
     *        環境設定
     */
    public LiveApiClient(HttpTransport httpClient, SessionIdProvider requestFactory, ServiceProvider settings) {
        // Stores the collaborators as given, with no null checks. httpClient and settings are read
        // on every request, so both must be non-null before any call.
        this.httpClient = httpClient;
        this.requestFactory = requestFactory;
        this.settings = settings;
    }

    /**
     * HTTPリクエストを行い、{@link PagedList}を取得します。
     * 
     * @param path
     *        パスを表します。
     * @param params
     *        ページング対応APIに共通のクエリ文字列を表します。
     * @return 一部分のアイテムのリストを表します。
     * @throws ClientException
     *         ローカル環境でエラーが発生した場合に通知されます。
     * @throws NetworkException
     *         ネットワークエラーが発生した場合に通知されます。
     * @throws ResponseException
     *         レスポンスフォーマットが異常な場合に通知されます。
     * @throws BadRequestException
     *         リクエストパラメータが異常な場合に通知されます。
     * @throws UnauthorizedException
     *         認証エラーが発生した場合に通知されます。
     * @throws ForbiddenException
     *         APIの利用が許可されていない場合に通知されます。
     * @throws NotFoundException
     *         指定された種類の動画が存在しない場合に通知されます。
     * @throws ConflictException
     *         動画が削除されていた場合に通知されます。
     * @throws ServerErrorException
     *         サーバーエラーが発生した場合に通知されます。
     * @throws ApiException
     *         その他のエラーが発生した場合に通知されます。
     */
    private PagedList<ChannelItem> requestPage(String path, Map<String, String> params)
            throws ClientException, NetworkException, ResponseException, BadRequestException,
            UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServerErrorException, ApiException {

        // Shared by the four list methods: the path is resolved into a URL, and settings plus the
        // query map go into the ApiRequest.
        String url = settings.getStorage().resolveUrl(path);
        ApiRequest request = new ApiRequest(settings, url, params);
        // The body is read before the status check so that an error response can still be handed
        // to the error parser.
        HttpResult result = httpClient.get(request);
        String body = result.getBody();
        // Only exactly 200 counts as success; 201 or 204, for example, also take the error path.
        if (result.getStatusCode() != HttpURLConnection.HTTP_OK) {
            ErrorThrower.throwError(ErrorResponseParser.parse(body));
        }
        // Each element of the page's items array goes through LiveProgramParser.parseProgram, so
        // each item is a LiveProgram typed as ChannelItem.
        PagedList<ChannelItem> programs = JsonPageParser.parsePage(body, new LiveProgramParser());
        return programs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ChannelItem getProgram(String programId) throws ClientException, NetworkException,
                                                         ResponseException,  BadRequestException,
                                                         UnauthorizedException, ForbiddenException,
                                                         NotFoundException, ConflictException,
                                                         ServerErrorException, ApiException {
        // DataUrlEncoder fills programId into the /live/lives/%s template before the result is
        // resolved into a URL. This request carries no query map.
        String url = settings.getStorage().resolveUrl(DataUrlEncoder.format("/live/lives/%s", programId));
        ApiRequest request = new ApiRequest(settings, url);
        HttpResult result = httpClient.get(request);
        String body = result.getBody();
        // Same status rule as requestPage: anything but 200 goes to the error path.
        if (result.getStatusCode() != HttpURLConnection.HTTP_OK) {
            ErrorThrower.throwError(ErrorResponseParser.parse(body));
        }
        try {
            new LiveProgramParser();
            // The body here is one program object rather than a page, so parseProgram is called
            // directly. Malformed JSON becomes NetworkException below, and parseProgram reports
            // bad fields the same way.
            JSONObject object = new JSONObject(body);
            ChannelItem program = LiveProgramParser.parseProgram(object);
            return program;
        } catch (JSONException e) {
            throw new NetworkException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final PagedList<ChannelItem> searchPrograms(String oauthClientId,
                                                String query,
                                                SearchTarget providerType,
                                                LiveStatus liveStatusType,
                                                SearchMode searchMode,
                                                ProgramField sortKey,
                                                SortOrder sortOrder,
                                                AvailabilityFilter timeshiftFilter,
                                                int page,
                                                int pageSize)
            throws ClientException, NetworkException, ResponseException, BadRequestException,
            UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServerErrorException, ApiException {
        Map<String, String> params = new HashMap<String, String>();
        // Search alone leaves out oauthClientId when it is null. The other three list methods put
        // it into the map even when it is null.
        if (oauthClientId != null) {
            params.put("oauthClientId[]", oauthClientId);
        }
        // The remaining values go in unconditionally. A null enum argument stops here with
        // NullPointerException when its getValue or getKey is called.
        params.put("query", query);
        params.put("providerTypeCode", providerType.getValue());
        params.put("liveStatusTypeCode", liveStatusType.getValue());
        params.put("searchTypeCode", searchMode.getValue());
        // The sort key is sent as its ProgramField key, for example START_TIME as start_time.
        params.put("sortKeyTypeCode", sortKey.getKey());
        params.put("sortOrderTypeCode", sortOrder.getValue());
        params.put("timeshiftFilterTypeCode", timeshiftFilter.getValue());
        // page and pageSize are sent as plain decimal strings, so 2 becomes "2", with no range
        // check in this class.
        params.put("page", Integer.toString(page));
        params.put("pageSize", Integer.toString(pageSize));
        // The search endpoint sits under /live, while the three list endpoints below sit under
        // /sdk/live.
        PagedList<ChannelItem> programs = requestPage("/live/lives/search", params);
        return programs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final PagedList<ChannelItem> listNewArrivals(String oauthClientId, SearchTarget providerType, int page, int pageSize)
            throws ClientException, NetworkException, ResponseException, BadRequestException,
            UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServerErrorException, ApiException {
        // Only the client ID, the provider type and the paging values are sent; no sort key is
        // part of this request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("oauthClientId[]", oauthClientId);
        params.put("providerTypeCode", providerType.getValue());
        params.put("page", Integer.toString(page));
        params.put("pageSize", Integer.toString(pageSize));
        PagedList<ChannelItem> programs = requestPage("/sdk/live/lives/by_new_arrival", params);
        return programs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final PagedList<ChannelItem> listOnAirRanking(String oauthClientId,
                                                   SearchTarget providerType,
                                                   RankingSortKey sortKey,
                                                   int page,
                                                   int pageSize)
            throws ClientException, NetworkException, ResponseException, BadRequestException,
            UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServerErrorException, ApiException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("oauthClientId[]", oauthClientId);
        params.put("providerTypeCode", providerType.getValue());
        // RankingSortKey carries a ProgramField key, so VIEW_COUNTER is sent as view_counter.
        params.put("sortKeyTypeCode", sortKey.getKey());
        params.put("page", Integer.toString(page));
        params.put("pageSize", Integer.toString(pageSize));
        PagedList<ChannelItem> programs = requestPage("/sdk/live/lives/by_ranking/onair", params);
        return programs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final PagedList<ChannelItem> listClosedRanking(String oauthClientId,
                                                   SearchTarget providerType,
                                                   RankingSortKey sortKey,
                                                   RankingPeriod period,
                                                   int page,
                                                   int pageSize)
            throws ClientException, NetworkException, ResponseException, BadRequestException,
            UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServerErrorException, ApiException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("oauthClientId[]", oauthClientId);
        params.put("providerTypeCode", providerType.getValue());
        params.put("sortKeyTypeCode", sortKey.getKey());
        // Differs from the on-air ranking only by this span value and its path.
        params.put("spanTypeCode", period.getValue());
        params.put("page", Integer.toString(page));
        params.put("pageSize", Integer.toString(pageSize));
        PagedList<ChannelItem> programs = requestPage("/sdk/live/lives/by_ranking/closed",
                                                      params);
        return programs;
    }

    /**
     * Follows the same steps as getProgram, but builds the path from /video/videos/%s and parses
     * the object with VideoSummaryParser.parseVideo.
     */
    @Override
    public final VideoSummary getVideo(String videoId)
            throws ClientException, NetworkException, ResponseException, BadRequestException,
            UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServerErrorException, ApiException {
        String url = settings.getStorage().resolveUrl(DataUrlEncoder.format("/video/videos/%s", videoId));
        ApiRequest request = new ApiRequest(settings, url);
        HttpResult result = httpClient.get(request);
        String body = result.getBody();
        // Any status other than 200 hands the error body to ErrorThrower before parsing is tried.
        if (result.getStatusCode() != HttpURLConnection.HTTP_OK) {
            ErrorThrower.throwError(ErrorResponseParser.parse(body));
        }
        try {
            new VideoSummaryParser();
            JSONObject object = new JSONObject(body);
            VideoSummary video = VideoSummaryParser.parseVideo(object);
            return video;
        } catch (JSONException e) {
            // Only a JSONException from building the object is caught here, and its cause is not
            // attached to the NetworkException.
            throw new NetworkException();
        }
    }
}
