/*
 * Reads a string from a JSONObject by key through JsonUtil, so a missing key or a JSON null gives
 * null.
 */
package jp.solveren.android.sdk.internal.network.util;

import org.json.JSONObject;

/**
 * JSONのユーティリティ (the same as {@link JsonUtil}).
 */
public final class JsonStrings {

    private JsonStrings() {
    }

    public static String getNullableString(JSONObject object, String key) {
        return JsonUtil.getStringOrNull(object, key);
    }

}
