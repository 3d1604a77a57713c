package jp.solveren.android.sdk.live.api;

import java.util.List;

/**
 * 一部分の項目のリストと、次ページが存在するかどうかの情報を含む結果を表します。
 * 
 * @param <T>
 *        一部分の項目の要素型です。
 */
public final class PagedResult<T> implements PagedList<T> {

    /** ページ番号 */
    private final long page;

    /** 一部分の項目 */
    private final List<T> items;

    /** 次ページフラグ */
    private final boolean hasNext;

    /**
     * コンストラクタ。
     * 
     * @param page
     *        ページ番号を示します。
     * @param items
     *        一部分のアイテムのリストを示します。
     * @param hasNext
     *        次のページが存在する場合は<code>true</code>
     */
    public PagedResult(long page, boolean hasNext, List<T> items) {
        // Page number and next flag are taken as given; the list is held by reference, not copied.
        this.page = page;
        this.items = items;
        this.hasNext = hasNext;
    }

    /**
     * 次のページが存在するかどうか取得します。
     * 
     * @return 次のページが存在する場合は<code>true</code>
     */
    @Override
    public final boolean isHasNext() {
        return hasNext;
    }

    /**
     * 一部分のアイテムのリストを取得します。
     * 
     * @return 一部分のアイテムのリストを返します。
     */
    @Override
    public final List<T> getItems() {
        // This returns the same list instance passed in, so changes made by a caller show up in
        // this result.
        return items;
    }
}
