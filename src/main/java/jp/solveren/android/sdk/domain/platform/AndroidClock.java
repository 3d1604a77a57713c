package jp.solveren.android.sdk.domain.platform;

import android.content.Context;

import jp.solveren.android.sdk.core.network.service.Clock;
import jp.solveren.android.sdk.internal.core.auth.AccessToken;

/**
 * The SDK's run-time state for one application context, handed out by ComponentHolder#getClock.
 */
public final class AndroidClock implements Clock {
    private final Context context;
    private final Session session = new LoginSession();

    public AndroidClock(final Context context) {
        this.context = context;
    }

    @Override
    public final Session getSession() {
        return session;
    }

    /**
     * Holds the token in use; OneShotExecutor replaces it after each refresh.
     */
    private static final class LoginSession implements Session {
        private AccessToken accessToken;

        @Override
        public final AccessToken getAccessToken() {
            return accessToken;
        }

        @Override
        public final void setAccessToken(final AccessToken accessToken) {
            this.accessToken = accessToken;
        }
    }
}
