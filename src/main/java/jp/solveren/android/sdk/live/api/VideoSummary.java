package jp.solveren.android.sdk.live.api;

/**
 * 動画情報の概要のインタフェースです。
 * 
 */
public interface VideoSummary extends VideoLike {

    /**
     * 動画オプションが設定されているかどうかを取得します。
     * 
     * @return 設定されている場合{@code true}
     */
    boolean hasVideoOptions();

}
