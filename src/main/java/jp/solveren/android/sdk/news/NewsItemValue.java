/*
 * Immutable value for one news entry, filled by NewsParser from the id, title, updateDate and body
 * fields of each element of the response's data array. The update date is kept as the raw response
 * string, with no date parsing or validation.
 */
package jp.solveren.android.sdk.news;

/**
 * お知らせの値オブジェクトです。
 * 
 */
public final class NewsItemValue implements NewsItem {

    private final int id;

    private final String title;

    private final String updateDate;

    private final String body;

    /**
     * コンストラクタ
     * @param id お知らせID。
     * @param title 件名。
     * @param updateDate 配信日。
     * @param body 本文。
     */
    public NewsItemValue(int id, String title, String updateDate, String body) {
        this.id = id;
        this.title = title;
        this.updateDate = updateDate;
        this.body = body;
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final String getUpdateDate() {
        return this.updateDate;
    }

    @Override
    public final String getBody() {
        return this.body;
    }
}
