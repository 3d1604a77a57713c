/*
 * Calls the OAuth token endpoint for two grant types. Each method builds a form with the grant
 * fields plus the client id and secret from the signer's credentials, posts it as an
 * OAuthTokenRequest to the token URL, and returns OAuthTokenParser's result for a 200 response.
 * Any other status is parsed by OAuthErrorParser and passed to OAuthErrorChecker, which always
 * throws, so a non-200 response never yields a token.
 */
package jp.solveren.android.sdk.oauth;

import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.core.exception.api.ProtocolException;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.HttpResult;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidClientError;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidRequestError;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidScopeError;
import jp.solveren.android.sdk.oauth.error.OAuthUnauthorizedClientError;
import jp.solveren.android.sdk.oauth.error.OAuthUnsupportedGrantTypeError;

public final class OAuthTokenClient implements OAuthTokenApi {

	private final HttpTransport httpClient;

	private final ServiceProvider apiSettings;

	public OAuthTokenClient(HttpTransport httpClient, ServiceProvider apiSettings) {
		this.httpClient = httpClient;
		this.apiSettings = apiSettings;
	}

	@Override
	public final AccessToken refreshAccessToken() throws NetworkException, ResponseException, ProtocolException,
			OAuthInvalidClientError, OAuthInvalidRequestError,
			OAuthInvalidScopeError, OAuthUnauthorizedClientError, OAuthUnsupportedGrantTypeError, ApiException {
		Map<String, String> formParams = new HashMap<String, String>();
		formParams.put("grant_type", "refresh_token");
		// Requires that the session already hold an AccessToken. The refresh token is read from it
		// at call time, and the returned token is not stored back into the session here.
		formParams.put("refresh_token",
				((AccessToken) this.apiSettings.getClock().getSession().getAccessToken()).getRefreshToken());
		formParams.put("client_id", this.apiSettings.getSigner().getClientCredentials().getClientId());
		formParams.put("client_secret", this.apiSettings.getSigner().getClientCredentials().getClientSecret());

		OAuthTokenRequest request = new OAuthTokenRequest(this.apiSettings, this.apiSettings.getStorage().buildOAuthApiUrl(
				"/oauth2/token"), formParams);

		HttpResult response = this.httpClient.post(request);
		String responseBody = response.getBody();

		// Only 200 is success; a 400 whose error is invalid_grant, for example, becomes a
		// ProtocolException through OAuthErrorChecker.
		if (response.getStatusCode() != 200) {
			OAuthErrorChecker.throwIfError(OAuthErrorParser.parseError(responseBody));
		}

		return OAuthTokenParser.parseToken(responseBody);
	}

	@Override
	public final AccessToken exchangeCodeForToken(String authorizationCode) throws NetworkException,
			ResponseException, ProtocolException, OAuthInvalidClientError, OAuthInvalidRequestError,
			OAuthInvalidScopeError, OAuthUnauthorizedClientError, OAuthUnsupportedGrantTypeError, ApiException {
		Map<String, String> formParams = new HashMap<String, String>();
		formParams.put("grant_type", "authorization_code");
		formParams.put("code", authorizationCode);
		// The redirect value is fixed, and OAuth requires it to match the one used when the
		// authorization code was requested, or the server rejects the exchange.
		formParams.put("redirect_uri", "https://localhost");
		formParams.put("client_id", this.apiSettings.getSigner().getClientCredentials().getClientId());
		formParams.put("client_secret", this.apiSettings.getSigner().getClientCredentials().getClientSecret());

		OAuthTokenRequest request = new OAuthTokenRequest(this.apiSettings, this.apiSettings.getStorage().buildOAuthApiUrl(
				"/oauth2/token"), formParams);

		HttpResult response = this.httpClient.post(request);
		String responseBody = response.getBody();

		if (response.getStatusCode() != 200) {
			OAuthErrorChecker.throwIfError(OAuthErrorParser.parseError(responseBody));
		}

		// A successful response must include refresh_token and scope, because OAuthTokenParser
		// treats both as required.
		return OAuthTokenParser.parseToken(responseBody);
	}
}
