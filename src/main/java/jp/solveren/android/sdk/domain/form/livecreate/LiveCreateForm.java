package jp.solveren.android.sdk.domain.form.livecreate;

import jp.solveren.android.sdk.core.api.live.LiveDetail;

/**
 * 生放送作成フォームの入力内容。
 */
public interface LiveCreateForm {

    /**
     * @return タイトル
     */
    String getTitle();

    /**
     * @return 説明文
     */
    String getDescription();

    /**
     * @return タイムシフトを有効にする場合true
     */
    boolean isTimeshiftEnabled();

    /**
     * @return コミュニティ限定の場合true
     */
    boolean isCommunityOnly();

    /**
     * @return 配信するコミュニティ
     */
    LiveDetail getCommunity();
}
