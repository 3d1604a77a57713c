package jp.solveren.android.sdk.login;

/**
 * セッション情報です。
 * 
 * @see LoginApi
 */
public interface SessionInfo {

    /**
     * セッションキーを取得します。
     * 
     * @return セッションキー
     */
    String getSessionKey();
}
