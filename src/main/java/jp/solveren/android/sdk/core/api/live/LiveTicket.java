package jp.solveren.android.sdk.core.api.live;

/**
 * 番組の配信先 (RTMP) の情報です。
 */
public interface LiveTicket {

    /**
     * @return 配信先のRTMP URL
     */
    String getUrl();

    /**
     * @return ストリームキー
     */
    String getStreamKey();
}
