package jp.solveren.android.sdk.core.network.service.log;

import java.util.List;

import jp.solveren.android.sdk.core.api.live.LiveDetail;
import jp.solveren.android.sdk.core.network.settings.publish.PublishSettings;
import jp.solveren.android.sdk.domain.form.livecreate.LiveCreateForm;
import jp.solveren.android.sdk.domain.live.create.LiveCreateSettings;

/**
 * SDKのイベントロガー (ServiceProvider#getLogger); infrastructure.Logger is its base implementation.
 */
public interface EventLogger {

    /**
     * @return 前回保存した生放送作成フォームの内容
     */
    PublishSettings getPublishSettings();

    /**
     * 生放送作成フォームの入力内容を保存する。
     */
    void saveForm(LiveCreateForm form);

    /**
     * @param shown 詳細設定を開いていた場合true
     */
    void setDetailShown(boolean shown);

    /**
     * @return ログインしたユーザーの保存された情報
     */
    User getUser();

    /**
     * @param communities 読み込んだユーザーのコミュニティ (kept as the user's community ids)
     */
    void setCommunities(List<LiveDetail> communities);

    /**
     * 生放送の作成を記録する。
     */
    void setCreateParams(LiveCreateSettings params);

    /**
     * ユーザーの保存された情報。
     */
    interface User {

        /**
         * @return ユーザーのコミュニティID (empty until the communities were loaded once)
         */
        List<String> getCommunityIds();
    }
}
