/*
 * Holds the session key, expiry calendar and numeric user id produced by the login parser in final
 * fields. Only the key is exposed, through SessionInfo.
 */
package jp.solveren.android.sdk.login;

import java.util.Calendar;

public final class UserSession implements SessionInfo {

    private final Calendar expireDate;

    private final long userId;

    private final String sessionKey;


    public UserSession(String sessionKey, Calendar expireDate, long userId) {
        this.sessionKey = sessionKey;
        this.expireDate = expireDate;
        this.userId = userId;
    }
    
    @Override
    public final String getSessionKey() {
        return sessionKey;
    }
}
