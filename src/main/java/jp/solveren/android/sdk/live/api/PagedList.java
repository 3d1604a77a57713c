package jp.solveren.android.sdk.live.api;

import java.util.List;

/**
 * 一部分の項目のリストと、次ページが存在するかどうかの情報を含む結果を表します。
 * 
 * @param <T>
 *        一部分の項目の要素型を表します。
 */
public interface PagedList<T> {

    /**
     * 次のページが存在するかを取得します。
     * 
     * @return 次のページが存在する場合は<code>true</code>
     */
    boolean isHasNext();

    /**
     * 一部分のアイテムのリストを取得します。
     * 
     * @return 一部分のアイテムのリストを返します。
     */
    List<T> getItems();
}
