/*
 * Builds an AccessTokenValue from a token response. access_token, token_type, expires_in,
 * refresh_token and scope are required; id_token is optional.
 */
package jp.solveren.android.sdk.oauth;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.internal.core.auth.AccessTokenValue;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;

public final class OAuthTokenParser {

	public static AccessToken parseToken(String responseBody) throws NetworkException {
		try {
			JSONObject body = new JSONObject(responseBody);
			String accessToken = body.getString("access_token");
			String tokenType = body.getString("token_type");
			int expiresInSeconds = body.getInt("expires_in");
			String refreshToken = body.getString("refresh_token");
			String scope = body.getString("scope");
			String idToken = body.optString("id_token");
			// Expiry is local time at parsing plus expires_in seconds, so a response with
			// expires_in 3600 parsed at 10:00:00 expires at 11:00:00.
			Calendar expiresAt = Calendar.getInstance();
			expiresAt.add(Calendar.SECOND, expiresInSeconds);
			return new AccessTokenValue(accessToken, tokenType, expiresAt, refreshToken, scope, idToken);
		} catch (JSONException e) {
		}
		// Reached only when a JSONException was caught; the cause is dropped.
		throw new NetworkException();
	}
}
