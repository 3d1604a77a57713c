package jp.solveren.android.sdk.core.api.live.creation;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 番組を作成するAPI。
 */
public interface LiveIdFetcher {

    /**
     * @param request 番組作成リクエスト
     * @return 作成された番組
     */
    LiveIdResult fetch(LiveIdRequest request) throws ApiErrors;
}
