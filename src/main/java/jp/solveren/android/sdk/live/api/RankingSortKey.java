/*
 * Limits ranking sorts to five of the ProgramField items and reuses their key strings, which
 * LiveApiClient sends as sortKeyTypeCode.
 */
package jp.solveren.android.sdk.live.api;

/**
 * 番組のランキングのソート順に用いる項目を表します。
 */
public enum RankingSortKey {

    /** 来場者数 */
    VIEW_COUNTER(ProgramField.VIEW_COUNTER),

    /** コメント数 */
    COMMENT_COUNTER(ProgramField.COMMENT_COUNTER),

    /** タイムシフト予約者数 */
    SCORE_TIMESHIFT_RESERVED(ProgramField.SCORE_TIMESHIFT_RESERVED),

    /** コミュニティレベル */
    COMMUNITY_LEVEL(ProgramField.COMMUNITY_LEVEL),

    /** コミュニティメンバー数 */
    COMMUNITY_USER_COUNT(ProgramField.COMMUNITY_USER_COUNT);

    /** 項目の識別に使用する文字列 */
    private final String key;


    /**
     * コンストラクタです。
     * 
     * @param programField 項目の種類
     */
    private RankingSortKey(ProgramField programField) {
        // Copied once from ProgramField, so COMMENT_COUNTER yields comment_counter, and changing a
        // ProgramField key changes the ranking key too.
        key = programField.getKey();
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
