package jp.solveren.android.sdk.domain.live.create;

import jp.solveren.android.sdk.core.api.live.LiveDetail;

/**
 * 生放送作成時のユーザーと提供元の情報 (handed to EventLogger#setCreateParams when a live is created).
 */
public interface LiveCreateSettings {

    /**
     * @return ユーザーID
     */
    String getUserId();

    /**
     * @return ユーザー名
     */
    String getUserName();

    /**
     * @return プレミアム会員の場合true
     */
    boolean isPremium();

    /**
     * @return 一般会員に公開しない (external account) 場合true
     */
    boolean isExternalAccount();

    /**
     * @return 番組の提供元
     */
    LiveDetail getLiveDetail();
}
