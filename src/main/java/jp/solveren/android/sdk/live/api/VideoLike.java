package jp.solveren.android.sdk.live.api;

/**
 * ID・タイトル・サムネイルURL・画像URLの各項目へのアクセスをサポートします。
 */
public interface VideoLike {

    /**
     * 動画IDを取得します。
     * 
     * @return 動画IDを表します。
     */
    String getId();

    /**
     * タイトルを取得します。
     * 
     * @return タイトルを表します。
     */
    String getTitle();

    /**
     * サムネイルURLを取得します。
     * 
     * @return サムネイルURLを表します。
     */
    String getThumbnailUrl();

    /**
     * 画像URLを取得します。
     * 
     * @return 画像URLを表します。
     */
    String getPictureUrl();
}
