package jp.solveren.android.sdk.service.api.login;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * ログイン中のユーザーの情報を取得します (with the session's access token).
 */
public interface LoginRequest {

    /**
     * @return ユーザーIDとアカウントの情報
     */
    LoginCredentials getCredentials() throws ApiErrors;

    /**
     * @return ユーザーのアイコン
     */
    LoginIdentity getIdentity() throws ApiErrors;
}
