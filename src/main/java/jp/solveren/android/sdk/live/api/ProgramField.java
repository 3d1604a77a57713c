package jp.solveren.android.sdk.live.api;

/**
 * 番組の項目を表します。
 */
public enum ProgramField {

    /** チャンネルID */
    CHANNEL_ID("channel_id"),

    /** コメント数 */
    COMMENT_COUNTER("comment_counter"),

    /** コミュニティの作成日時 */
    COMMUNITY_CREATED("community_created"),

    /** コミュニティID */
    COMMUNITY_ID("community_id"),

    /** コミュニティレベル */
    COMMUNITY_LEVEL("community_level"),

    /** コミュニティメンバー数 */
    COMMUNITY_USER_COUNT("community_user_count"),

    /** 終了時刻 */
    END_TIME("end_time"),

    /** 最近放送したかどうか */
    LIVE_RECENT("_live_recent"),

    /** 開場時刻 */
    OPEN_TIME("open_time"),

    /** 人気かどうか */
    POPULAR("_popular"),

    /** タイムシフト予約者数 */
    SCORE_TIMESHIFT_RESERVED("score_timeshift_reserved"),

    /** 開演時刻 */
    START_TIME("start_time"),

    /** タイムシフト公開終了日時 */
    TIMESHIFT_EXPIRED("timeshift_expired"),

    /** 投稿日時 */
    UPLOAD_TIME("upload_time"),

    /** 来場者数 */
    VIEW_COUNTER("view_counter");

    /** 項目の識別に使用する文字列 */
    private final String key;


    /**
     * コンストラクタです。
     * 
     * @param key 項目ごとの識別文字列
     */
    private ProgramField(String key) {
        // Keys are the strings sent to the API as sortKeyTypeCode; renaming one changes the
        // request.
        this.key = key;
    }

    /**
     * 項目の識別に使用する文字列を返します。
     * 
     * @return 項目ごとの識別文字列
     */
    public final String getKey() {
        return key;
    }
}
