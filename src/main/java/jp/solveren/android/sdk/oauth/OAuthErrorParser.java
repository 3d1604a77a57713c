/*
 * Reads the error member and the optional error_description member of an OAuth error response. A
 * body that is not JSON, or lacks error, becomes a NetworkException; a missing description becomes
 * an empty string.
 */
package jp.solveren.android.sdk.oauth;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;

public final class OAuthErrorParser {

	public static OAuthError parseError(String responseBody) throws NetworkException {
		try {
			JSONObject body = new JSONObject(responseBody);
			String error = body.getString("error");
			String errorDescription = body.optString("error_description");
			return new OAuthError(error, errorDescription);
		} catch (JSONException e) {
		}
		throw new NetworkException();
	}
}
