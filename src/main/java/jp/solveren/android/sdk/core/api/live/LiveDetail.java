package jp.solveren.android.sdk.core.api.live;

/**
 * 番組の提供元 (community or channel) の情報です。
 */
public interface LiveDetail {

    /**
     * @return ID
     */
    String getId();

    /**
     * @return 名前
     */
    String getTitle();

    /**
     * @return ページのURL
     */
    String getUrl();
}
