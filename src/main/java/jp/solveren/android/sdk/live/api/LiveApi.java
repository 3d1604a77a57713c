package jp.solveren.android.sdk.live.api;

import jp.solveren.android.sdk.internal.api.exception.general.ClientException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.api.exception.http.ForbiddenException;
import jp.solveren.android.sdk.internal.api.exception.http.NotFoundException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.network.ApiException;

/**
 * ニコニコ生放送APIのクライアントの一覧です。
 */
public interface LiveApi {

    /**
     * 指定した番組IDに対応する番組の情報を取得します。
     * 
     * @param programId
     *        番組IDを表します。
     * @return クエリの結果を返します。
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
    ChannelItem getProgram(String programId) throws ClientException,
                                                         NetworkException,
                                                         ResponseException,
                                                         BadRequestException,
                                                         UnauthorizedException,
                                                         ForbiddenException,
                                                         NotFoundException,
                                                         ConflictException,
                                                         ServerErrorException,
                                                         ApiException;

    /**
     * パラメータで指定された条件に該当する番組の情報を取得します。
     * 
     * @param oauthClientId
     *            OAuthクライアントIDを表します。
     * @param query
     *            検索ワードを表します。
     * @param providerType
     *            提供種別を表します。
     * @param liveStatusType
     *            放送ステータス種別を表します。
     * @param searchMode
     *            検索タイプを表します。
     * @param sortKey
     *            ソートキーを表します。
     * @param sortOrder
     *            並べ替え順を表します。
     * @param timeshiftFilter
     *            タイムシフト有無のフラグを表します。
     * @param page
     *            ページ番号を表します。
     * @param pageSize
     *            ページあたりの項目数を表します。
     * @return クエリの結果を示します。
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
    PagedList<ChannelItem> searchPrograms(String oauthClientId,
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
            ServerErrorException, ApiException;

    /**
     * 新着番組一覧を取得します。
     * 
     * @param oauthClientId
     *        OAuthクライアントIDを表します。
     * @param providerType
     *        パラメータで取得するイベント種別を表します。
     * @param page
     *        ページ番号を表します。
     * @param pageSize
     *        取得数を表します。
     * @return クエリの結果を示します。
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
    PagedList<ChannelItem> listNewArrivals(String oauthClientId,
                                     SearchTarget providerType,
                                     int page,
                                     int pageSize)
            throws ClientException, NetworkException, ResponseException, BadRequestException,
            UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServerErrorException, ApiException;

    /**
     * 開催中の番組ランキング一覧を取得します。
     * 
     * @param oauthClientId
     *        OAuthクライアントIDを表します。
     * @param providerType
     *        パラメータで取得するイベント種別を表します。
     * @param sortKey
     *        パラメータで取得するソートキーを表します。
     * @param page
     *        ページ番号を表します。
     * @param pageSize
     *        取得数を表します。
     * @return クエリの結果を示します。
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
    PagedList<ChannelItem> listOnAirRanking(String oauthClientId,
                                      SearchTarget providerType,
                                      RankingSortKey sortKey,
                                      int page,
                                      int pageSize)
            throws ClientException, NetworkException, ResponseException, BadRequestException,
            UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServerErrorException, ApiException;

    /**
     * 終了済み番組ランキング一覧を取得します。
     * 
     * @param oauthClientId
     *        OAuthクライアントIDを表します。
     * @param providerType
     *        パラメータで取得するイベント種別を表します。
     * @param sortKey
     *        パラメータで取得するソートキーを表します。
     * @param span
     *        パラメータで取得する開催時期を表します。
     * @param page
     *        ページ番号を表します。
     * @param pageSize
     *        取得数を表します。
     * @return クエリの結果を示します。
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
    PagedList<ChannelItem> listClosedRanking(String oauthClientId,
                                      SearchTarget providerType,
                                      RankingSortKey sortKey,
                                      RankingPeriod span,
                                      int page,
                                      int pageSize)
            throws ClientException, NetworkException, ResponseException, BadRequestException,
            UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServerErrorException, ApiException;

    /**
     * 指定した動画IDの動画情報を取得します。
     * 
     * @param videoId
     *        動画IDを表します。
     * @return 動画情報を返します。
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
     *         指定された動画が存在しない場合に通知されます。
     * @throws ConflictException
     *         動画が削除されていた場合に通知されます。
     * @throws ServerErrorException
     *         サーバーエラーが発生した場合に通知されます。
     * @throws ApiException
     *         その他のエラーが発生した場合に通知されます。
     */
    VideoSummary getVideo(String videoId)
            throws ClientException, NetworkException, ResponseException, BadRequestException,
            UnauthorizedException, ForbiddenException, NotFoundException, ConflictException,
            ServerErrorException, ApiException;
}
