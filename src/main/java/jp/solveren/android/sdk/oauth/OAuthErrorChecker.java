/*
 * Turns a parsed OAuth error into a thrown exception. throwIfError never returns normally: the
 * code is matched against OAuthErrorType, each of the six known codes throws its own exception,
 * and an unknown or null code throws ResponseException.
 */
package jp.solveren.android.sdk.oauth;

import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.core.exception.api.ProtocolException;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidClientError;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidRequestError;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidScopeError;
import jp.solveren.android.sdk.oauth.error.OAuthUnauthorizedClientError;
import jp.solveren.android.sdk.oauth.error.OAuthUnsupportedGrantTypeError;

public final class OAuthErrorChecker {

	/**
	 * Known error codes. Matching in fromCode is exact and case-sensitive, so "Invalid_Request"
	 * counts as unknown.
	 */
	enum OAuthErrorType {

		INVALID_REQUEST("invalid_request"),

		INVALID_CLIENT("invalid_client"),

		INVALID_GRANT("invalid_grant"),

		UNAUTHORIZED_CLIENT("unauthorized_client"),

		UNSUPPORTED_GRANT_TYPE("unsupported_grant_type"),

		INVALID_SCOPE("invalid_scope");

		public String code;

		private OAuthErrorType(String code) {
			this.code = code;
		}

		public static OAuthErrorType fromCode(String code) {
			for (OAuthErrorType type : values()) {
				if (type.code.equals(code)) {
					return type;
				}
			}
			// The message formatted here is discarded, because throwIfError catches this exception
			// and throws a ResponseException without it.
			throw new IllegalArgumentException(DataUrlEncoder.format("Invalid error type: %s", new Object[] { code }));
		}
	}

	public static void throwIfError(OAuthError error)
			throws ResponseException, ProtocolException, OAuthInvalidClientError, OAuthInvalidRequestError,
				   OAuthInvalidScopeError, OAuthUnauthorizedClientError, OAuthUnsupportedGrantTypeError {
		try {
			OAuthErrorType errorType = OAuthErrorType.fromCode(error.getError());
			String errorDescription = error.getErrorDescription();
			switch (errorType) {
				case INVALID_REQUEST:
					throw new OAuthInvalidRequestError(errorDescription);
				case INVALID_CLIENT:
					throw new OAuthInvalidClientError(errorDescription);
				case INVALID_GRANT:
					// invalid_grant, such as an expired or revoked refresh token, maps to the
					// general ProtocolException rather than an OAuth-specific class.
					throw new ProtocolException(errorDescription);
				case UNAUTHORIZED_CLIENT:
					throw new OAuthUnauthorizedClientError(errorDescription);
				case UNSUPPORTED_GRANT_TYPE:
					throw new OAuthUnsupportedGrantTypeError(errorDescription);
				case INVALID_SCOPE:
					throw new OAuthInvalidScopeError(errorDescription);
				default:
					throw new ResponseException();
			}
		} catch (IllegalArgumentException e) {
			throw new ResponseException();
		}
	}

}
