package jp.solveren.android.sdk.internal.core;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;

/**
 * サービスのAPIのエラーレスポンスの解析。
 * The error body is the plainest JSON that carries what the throwers map:
 * {"status":404,"code":"NOT_FOUND","message":"..."} where status is the HTTP status (required),
 * code a name (optional; "MAINTENANCE" marks a 503 for maintenance) and message a text
 * (optional). A body that is not such JSON is a NetworkException.
 */
public class ApiErrorParser {

    /**
     * @param body エラーレスポンスのBODY
     * @return エラーの内容
     * @throws NetworkException BODYを解析できない場合
     */
    public static ErrorBody parse(String body) throws NetworkException {
        try {
            JSONObject json = new JSONObject(body);
            // A missing status makes getInt throw, which becomes a NetworkException. A missing
            // code or message becomes an empty string, not null.
            return new ErrorBody(json.getInt("status"), json.optString("code"), json.optString("message"));
        } catch (JSONException e) {
            // The JSONException is not attached, so its cause is lost.
            throw new NetworkException();
        }
    }

    /**
     * エラーレスポンスの内容。
     */
    public static final class ErrorBody {

        /**
         * Immutable; the values are fixed when the body is parsed.
         */
        private final int status;
        private final String code;
        private final String message;

        public ErrorBody(int status, String code, String message) {
            this.status = status;
            this.code = code;
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

}
