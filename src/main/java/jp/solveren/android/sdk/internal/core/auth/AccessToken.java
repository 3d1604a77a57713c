/*
 * Read-only view of an OAuth token: its access value, type and refresh value.
 */
package jp.solveren.android.sdk.internal.core.auth;

/**
 * OAuthのアクセストークン。
 */
public interface AccessToken {

    String getAccessToken();

    String getTokenType();

    String getRefreshToken();

}
