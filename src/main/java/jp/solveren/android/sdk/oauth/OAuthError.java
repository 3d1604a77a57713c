/*
 * Immutable pair of an OAuth error code and its description, built by OAuthErrorParser and
 * consumed by OAuthErrorChecker.
 */
package jp.solveren.android.sdk.oauth;

public final class OAuthError {

	private final String error;

	private final String errorDescription;

	public OAuthError(String error, String errorDescription) {
		this.error = error;
		this.errorDescription = errorDescription;
	}

	public final String getError() {
		return this.error;
	}

	public final String getErrorDescription() {
		return this.errorDescription;
	}
}
