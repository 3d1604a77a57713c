/*
 * Turns a JSON page body into a PagedResult. It reads the page number, works out the next-page
 * flag, and runs the caller's ItemParser on each element of the items array, keeping their order.
 * LiveApiClient's list requests pass LiveProgramParser here. Any JSONException becomes a
 * NetworkException without its cause, while a NetworkException from the ItemParser passes through
 * as is.
 */
package jp.solveren.android.sdk.live.api;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link PagedList}をパースするためのヘルパーメソッドの集合
 */
public final class JsonPageParser {

    /** {@link JsonPageParser}の項目パーサー */
    public interface ItemParser<T> {

        /**
         * 一部分の要素をパースして返します。
         * 
         * @param object
         *        一部分の項目のリストのJSONデータを表します。
         * @return 一部分のアイテムを返します
         * @throws NetworkException
         *            JSONデータの解析に失敗した場合
         */
        T parseItem(JSONObject object) throws NetworkException;
    };

    /**
     * 一部分のアイテムのリストのJSONデータをパースして返します。
     * 
     * @param body
     *        一部分の項目のリストのJSONデータを表します。
     * @param itemParser
     *        部分の項目のリストに含まれる項目のパーサーを表します。
     * @return 一部分のアイテムのリストを返します
     * @throws NetworkException
     *         JSONデータの解析に失敗した場合
     */
    public static <T> PagedList<T> parsePage(String body, ItemParser<T> itemParser)
            throws NetworkException {

        try {
            // JSONボディ パース
            JSONObject itemsJsonObject = new JSONObject(body);

            long page = itemsJsonObject.getLong("page");

            // nextフィールドが無い場合は次ページ無しとみなす
            boolean hasNext;
            // A missing or non-numeric next field throws and counts as no next page. A next of 3
            // or 0 gives true, and -1 gives false.
            try {
                hasNext = itemsJsonObject.getLong("next") >= 0;
            } catch (JSONException e) {
                hasNext = false;
            }

            // 一部分の項目を取得
            JSONArray array = itemsJsonObject.getJSONArray("items");
            List<T> items = new ArrayList<T>();
            // An empty items array yields an empty list, not an error.
            for (int i = 0; i < array.length(); i++) {
                items.add(itemParser.parseItem(array.getJSONObject(i)));
            }

            return new PagedResult<T>(page, hasNext, items);

        } catch (JSONException e) {
            throw new NetworkException();
        }
    }
}
