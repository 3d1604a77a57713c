/*
 * Settings the game supplies once to NicoNico.initialize. FeatureSigner calls these methods on
 * each read instead of caching them, so an implementation that changes its answers changes what
 * later reads see. Only LIVE membership in getAvailableServiceType is checked.
 * DefaultNicoNicoFeatures is the stock answer set.
 */
package jp.solveren.android.sdk;

import java.util.EnumSet;

/**
 * SDKの機能設定です。NicoNico#initialize に渡します。
 */
public interface NicoNicoFeatures {

    boolean getAudio8bitOnly();

    /**
     * @return 利用するサービス
     */
    EnumSet<NicoNicoAvailableServiceType> getAvailableServiceType();

    /**
     * @return 配信映像にコメントを描画する場合はtrue
     */
    boolean getEnableRenderingCommentsForPublish();

    /**
     * @return Twitterへの共有を使う場合はtrue
     */
    boolean getEnableShareTwitter();

    /**
     * @return アプリのフレームワーク名
     */
    String getFrameworkType();

    /**
     * @return 保持する生放送コメントの最大数
     */
    int getMaxCapacityForLiveComments();

    /**
     * @return 配信でカメラの使用を許可する場合はtrue
     */
    boolean getPermittedRecordingCameraForPublishing();

    boolean getShouldGenerateDummyCommentsForPublishing();

    /**
     * @return 配信可否の検証ポリシー
     */
    String getSupportValidationPolicy();

    String getTwitterClientId();

    String getTwitterClientSecret();
}
