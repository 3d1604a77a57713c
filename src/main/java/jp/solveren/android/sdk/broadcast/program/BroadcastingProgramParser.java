/*
 * Parses the response listing the user's broadcasting programs. The top-level "data" array is read
 * in order, and each element becomes one BroadcastingProgram built from its id and title strings.
 */
package jp.solveren.android.sdk.broadcast.program;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;

/**
 * ユーザー生放送番組一覧のレスポンスをパースするクラスです。
 * 
 */
public final class BroadcastingProgramParser {

    /**
     * A missing key, a wrong type or malformed JSON is reported as NetworkException, and no
     * partial list is returned.
     */
    public static List<BroadcastingProgram> parse(String responseBody) throws NetworkException {

        // An empty data array yields an empty list. The list is returned only after every element
        // has parsed, because any JSONException leaves the method by throwing.
        List<BroadcastingProgram> programs = new ArrayList<BroadcastingProgram>();

        try {
            JSONArray dataArray = new JSONObject(responseBody).getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject programObject = dataArray.getJSONObject(i);
                programs.add(new BroadcastingProgram(programObject.getString("id"), programObject.getString("title")));
            }
        } catch (JSONException e) {
            throw new NetworkException();
        }

        return programs;
    }
}
