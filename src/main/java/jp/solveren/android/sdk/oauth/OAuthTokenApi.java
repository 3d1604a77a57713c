/*
 * Declares two token operations: refreshing the session's access token and exchanging an
 * authorization code for a new token.
 */
package jp.solveren.android.sdk.oauth;

import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.core.exception.api.ProtocolException;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidClientError;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidRequestError;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidScopeError;
import jp.solveren.android.sdk.oauth.error.OAuthUnauthorizedClientError;
import jp.solveren.android.sdk.oauth.error.OAuthUnsupportedGrantTypeError;

public abstract interface OAuthTokenApi {

	/**
	 * Obtains a new token using the refresh token of the session's current access token; OAuth
	 * errors are raised as the listed exceptions.
	 */
	public AccessToken refreshAccessToken() throws NetworkException, ResponseException, ProtocolException, OAuthInvalidClientError, OAuthInvalidRequestError, OAuthInvalidScopeError, OAuthUnauthorizedClientError, OAuthUnsupportedGrantTypeError, ApiException;

	/**
	 * Trades an authorization code for a token. The code must come from an authorization that used
	 * the same redirect value the implementation sends.
	 */
	public AccessToken exchangeCodeForToken(String authorizationCode) throws NetworkException, ResponseException, ProtocolException, OAuthInvalidClientError, OAuthInvalidRequestError, OAuthInvalidScopeError, OAuthUnauthorizedClientError, OAuthUnsupportedGrantTypeError, ApiException;
}
