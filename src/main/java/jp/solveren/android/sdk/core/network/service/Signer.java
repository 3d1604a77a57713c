package jp.solveren.android.sdk.core.network.service;

import java.util.EnumSet;
import java.util.List;

import jp.solveren.android.sdk.domain.service.ServiceType;

/**
 * アプリ (client) の設定。
 */
public interface Signer {

    /**
     * @return OAuthクライアントの認証情報
     */
    ClientCredentials getClientCredentials();

    /**
     * @return アプリのフレームワーク名
     */
    String getFramework();

    /**
     * @return 配信可否の検証ポリシー ("disable" skips the check in debug mode)
     */
    String getValidationPolicy();

    /**
     * @return 利用できるサービス
     */
    EnumSet<ServiceType> getServiceTypes();

    /**
     * @return 保持するコメントの最大数
     */
    int getMaxCommentCount();

    /**
     * @return 配信映像へのコメントの描画が許可されている場合true
     */
    boolean isCommentEnabled();

    /**
     * @return ポータルに表示するコンテンツ
     */
    ContentInfo getContentInfo();

    /**
     * @return 配信でカメラの使用が許可されている場合true
     */
    boolean isCameraEnabled();

    /**
     * @return Twitterへの共有が有効な場合true
     */
    boolean isTwitterAvailable();

    /**
     * OAuthクライアントのIDとシークレット。
     */
    interface ClientCredentials {

        /**
         * The id and getClientSecret together identify this app as the OAuth client.
         */
        String getClientId();

        String getClientSecret();
    }

    /**
     * ポータルに表示するコンテンツ (search word and title).
     */
    interface ContentInfo {

        /**
         * Id of the portal content; the default title, description and fixed tags below go with
         * it.
         */
        String getVideoId();

        /**
         * @return 番組の既定のタイトル (null if the game gave none)
         */
        String getTitle();

        /**
         * @return 番組の既定の説明文 (null if the game gave none)
         */
        String getDescription();

        /**
         * @return 番組から外せないタグ
         */
        List<String> getTags();
    }

}
