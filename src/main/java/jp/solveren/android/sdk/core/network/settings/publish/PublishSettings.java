package jp.solveren.android.sdk.core.network.settings.publish;

import jp.solveren.android.sdk.domain.form.livecreate.LiveCreateForm;

/**
 * 前回保存した生放送作成フォームの内容 (EventLogger#getPublishSettings). Title and description are
 * null and the community has an empty id when nothing was saved.
 */
public interface PublishSettings extends LiveCreateForm {

    /**
     * @return 詳細設定を開いていた場合true
     */
    boolean isDetailShown();
}
