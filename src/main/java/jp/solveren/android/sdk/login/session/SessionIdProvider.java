/*
 * Source of the id that AuthenticatedRequestSender places in the "nicosid" cookie for callers who
 * are not logged in.
 */
package jp.solveren.android.sdk.login.session;

public interface SessionIdProvider {

    /**
     * セッションIDを取得します。
     *
     * @return セッションID
     */
    String getSessionId();
}
