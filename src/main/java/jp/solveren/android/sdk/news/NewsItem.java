package jp.solveren.android.sdk.news;

/**
 * お知らせ1件の情報です。
 * 
 */
public interface NewsItem {

    /**
     * お知らせIDを取得します。
     * @return お知らせIDを返します。
     */
    public int getId();

    /**
     * 件名を取得します。
     * @return 件名を返します。
     */
    public String getTitle();

    /**
     * 配信日を取得します。
     * @return 配信日を返します。
     */
    public String getUpdateDate();

    /** 
     * 本文を取得します。
     * @return 本文を返します。
     */
    public String getBody();
}
