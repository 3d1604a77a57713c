/*
 * Holds the parsed video values behind VideoSummary: five final fields, set once by the
 * constructor and returned unchanged by the getters.
 */
package jp.solveren.android.sdk.live.api;

/**
 * "/video/videos/{videoId}"のレスポンスを表します。
 */
public final class VideoInfo implements VideoSummary {

    /** 動画ID */
    private final String id;

    /** タイトル */
    private final String title;

    /** 動画詳細のフラグ情報 */
    private final boolean isLocked;

    /** サムネイルURL */
    private final String thumbnailUrl;

    /** 画像URL */
    private final String pictureUrl;

    /**
     * コンストラクタ。
     * 
     * @param id
     *        動画IDを表します。
     * @param title
     *        タイトルを表します。
     * @param thumbnailUrl
     *        サムネイルURLを表します。
     * @param pictureUrl
     *        画像URLを表します。
     * @param isLocked
     *        動画詳細のフラグ情報を表します。
     */
    public VideoInfo(String id, String title, String thumbnailUrl, String pictureUrl, boolean isLocked) {
        // The argument order is id, title, thumbnailUrl, pictureUrl, then isLocked. The two URL
        // Strings sit side by side, so swapped arguments still compile.
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.pictureUrl = pictureUrl;
        this.isLocked = isLocked;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    /**
     * hasVideoOptions reports the isLocked value passed to the constructor, and no other value
     * affects it.
     */
    @Override
    public final boolean hasVideoOptions() {
        return isLocked;
    }

    @Override
    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public final String getPictureUrl() {
        return pictureUrl;
    }
}
