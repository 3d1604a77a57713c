package jp.solveren.android.sdk.internal.network.util;

import org.json.JSONObject;

/**
 * JSONのユーティリティ。
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * @return the string at key, or null when the key is missing or holds JSON null
     */
    public static String getStringOrNull(JSONObject object, String key) {
        // object must be non-null. A non-string value is turned into text, so the number 5 comes
        // back as "5".
        return object.isNull(key) ? null : object.optString(key);
    }

}
