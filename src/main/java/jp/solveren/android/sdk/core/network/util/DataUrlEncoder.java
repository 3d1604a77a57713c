package jp.solveren.android.sdk.core.network.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/**
 * 文字列の整形とURLエンコードのユーティリティ。
 * Queries and form bodies are UTF-8 URL-encoded; a parameter whose value is null is left out.
 */
public final class DataUrlEncoder {

    private DataUrlEncoder() {
    }

    /**
     * 書式に従って文字列を作る (String.format, root locale).
     */
    public static String format(String format, Object... args) {
        // Locale.ROOT keeps digits ASCII whatever the device language, so URLs and times stay
        // parseable.
        return String.format(Locale.ROOT, format, args);
    }

    /**
     * Same as format (the name some callers use).
     */
    public static String encode(String format, Object... args) {
        return format(format, args);
    }

    /**
     * data URLに埋め込めるようにURLエンコードする (spaces as %20).
     */
    public static String encode(String text) {
        // URLEncoder writes a space as "+", which means a space only in form bodies. A literal "+"
        // is already "%2B", so only spaces change here: "a b" becomes "a%20b".
        return urlEncode(text).replace("+", "%20");
    }

    /**
     * @return 文字列がnullまたは空ならtrue
     */
    public static boolean isEmpty(String text) {
        return null == text || text.length() == 0;
    }

    /**
     * パラメータをフォーム形式 (a=1&b=2) にエンコードする。
     *
     * @return the encoded pairs, "" for a null or empty map
     */
    public static String encodeForm(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (null != params) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value drops the whole pair, key included; an empty value is still sent as
                // "key=".
                if (null == param.getValue()) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(urlEncode(param.getKey())).append('=').append(urlEncode(param.getValue()));
            }
        }
        return builder.toString();
    }

    /**
     * URLにクエリパラメータを付ける。
     *
     * @return url with "?" (or "&" if it has a query already) and the encoded params; url itself
     *         when there is nothing to add
     */
    public static String buildUrl(String url, Map<String, String> params) {
        String query = encodeForm(params);
        // When there are no params, the URL is returned as is, with no stray "?".
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? '?' : '&') + query;
    }

    /**
     * Same as buildUrl (the name some callers use).
     */
    public static String appendQuery(String url, Map<String, String> params) {
        return buildUrl(url, params);
    }

    /**
     * 経過時間を "H:mm:ss" にする。
     *
     * @param milliSeconds 経過時間 (ms)
     */
    public static String formatTime(long milliSeconds) {
        long seconds = milliSeconds / 1000;
        // e.g. 3725000 ms is 3725 s, which gives "1:02:05". Hours do not wrap, so 90000000 ms is
        // "25:00:00".
        return format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the JVM, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

}
