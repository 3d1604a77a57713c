/*
 * Converts a news API response body into a list of NewsItemValue objects, one per element of the
 * top-level data array, in array order.
 */
package jp.solveren.android.sdk.news;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;

/**
 * レスポンスをパースしてdataクラスに変換するパーサークラスです。
 * 
 */
public final class NewsParser {

    public static List<NewsItem> parseNewsList(String responseBody) throws NetworkException {

        List<NewsItem> news = new ArrayList<NewsItem>();

        try {

            // A body that is not an object, a missing data array or an item lacking id, title,
            // updateDate or body raises JSONException and aborts the whole list, so no partial
            // result is returned.
            JSONObject json = new JSONObject(responseBody);

            JSONArray dataArray = json.getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject newsObject = dataArray.getJSONObject(i);

                int id = newsObject.getInt("id");
                String title = newsObject.getString("title");
                String updateDate = newsObject.getString("updateDate");
                String body = newsObject.getString("body");

                news.add(new NewsItemValue(id, title, updateDate, body));
            }
        } catch (JSONException e) {
            // The cause is not attached to the NetworkException.
            throw new NetworkException();
        }

        return news;
    }
}
