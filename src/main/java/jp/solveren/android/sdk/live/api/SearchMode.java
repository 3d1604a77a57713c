/*
 * Pairs each search mode with the lowercase string that getValue returns, for example
 * "keyword_and_tag" for KEYWORD_AND_TAG.
 */
package jp.solveren.android.sdk.live.api;

/**
 * 検索モード
 * 
 */
public enum SearchMode {

    /** キーワード検索 */
    KEYWORD("keyword"),

    /** キーワード・タグ検索 */
    KEYWORD_AND_TAG("keyword_and_tag"),

    /** タグ検索 */
    TAG("tag");


    private final String value;


    private SearchMode(String value) {
        this.value = value;
    }

    /**
     * 文字列表現を取得します。
     * 
     * @return 文字列表現
     */
    public final String getValue() {
        return this.value;
    }
}
