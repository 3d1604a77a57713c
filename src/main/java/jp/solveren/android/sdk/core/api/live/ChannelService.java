package jp.solveren.android.sdk.core.api.live;

import java.util.List;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 配信する番組の情報を取得するAPI。
 */
public interface ChannelService {

    /**
     * 番組の情報を取得する。
     *
     * @param programId 番組ID
     * @return 番組の情報
     * @throws jp.solveren.android.sdk.core.api.common.exception.RequestException アクセストークンが無効な場合
     */
    ChannelInfo fetchChannelInfo(String programId) throws ApiErrors;

    /**
     * 番組のコメントサーバーを取得する。
     *
     * @param programId 番組ID
     * @return コメントサーバーの一覧
     */
    List<LiveSummary> fetchLiveSummaries(String programId) throws ApiErrors;

    /**
     * 番組の配信先 (publish set-up) を取得する。
     *
     * @param programId 番組ID
     * @return 配信先の一覧
     */
    List<LiveTicket> fetchLiveTickets(String programId) throws ApiErrors;

    /**
     * 番組をアプリのコンテンツに紐付ける。
     *
     * @param channelInfo 番組
     */
    void join(ChannelInfo channelInfo) throws ApiErrors;
}
