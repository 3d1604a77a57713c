/*
 * Holds the SDK's run-time state for one application context behind the Clock interface: the login
 * session and its token, an account view derived from it, device status, a Twitter token kept in
 * preferences, and UI flags for dialogs, news, confirm actions and send status. A single
 * LoginSession serves as Session, Credentials and ResumeSettings, so getSession and getCredentials
 * hand out the same object and clearing either drops the access token. LoginAccount keeps no state
 * of its own: it reads the session token and the last ViewTransition stored through setUserInfo.
 * The mutable UI fields are read and written under this object's monitor.
 */
package jp.solveren.android.sdk.domain.platform;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.api.data.account.UserPlan;
import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.backend.core.state.DeviceStatus;
import jp.solveren.android.sdk.core.api.sns.twitter.OAuthToken;
import jp.solveren.android.sdk.core.network.service.Clock;
import jp.solveren.android.sdk.core.network.settings.ConfirmAction;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.news.NewsItem;

/**
 * The SDK's run-time state for one application context, handed out by ComponentHolder#getClock.
 */
public final class AndroidClock implements Clock {
    private final Context context;
    /**
     * One instance is shared by getSession, getCredentials and LoginAccount, so a token set
     * through Session is exactly what isLoggedIn sees.
     */
    private final LoginSession session = new LoginSession();
    private final DeviceStatus deviceStatus = new DeviceStatus();
    /**
     * Inner-class instance that reads session and viewTransition from this object on each call.
     */
    private final Account account = new LoginAccount();
    private final TokenStore tokenStore;
    /**
     * Null until setUserInfo; while null, LoginAccount reports the REGULAR plan and an empty name.
     */
    private ViewTransition viewTransition;
    /**
     * Starts at NONE, and onDialogsClosed puts it back to NONE.
     */
    private ConfirmAction confirmAction = ConfirmAction.NONE;
    /**
     * Kept apart from confirmAction: onDialogsClosed does not reset it.
     */
    private ConfirmAction sendStatus = ConfirmAction.NONE;
    /** Empty until the first news load; the menus read it before that. */
    private List<NewsItem> news = new ArrayList<NewsItem>();
    private boolean dialogShowing;
    private boolean newsChecked;

    public AndroidClock(final Context context) {
        this.context = context;
        // The Twitter token is read from and written to this PreferenceStore key, not held in
        // memory, so load returns what was last saved even in a new instance.
        tokenStore = new TwitterTokenStore(new PreferenceStore(context, PreferenceStore.Key.TWITTER_OAUTH_TOKEN));
    }

    @Override
    public final TokenStore getTokenStore() {
        return tokenStore;
    }

    @Override
    public final Session getSession() {
        return session;
    }

    @Override
    public final long getCurrentTime() {
        // Wall-clock milliseconds, so the value can jump if the device clock is changed.
        return System.currentTimeMillis();
    }

    @Override
    public final DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    @Override
    public final Account getAccount() {
        return account;
    }

    /**
     * The saved credentials are the session's token, so clearing them drops the token.
     */
    @Override
    public final Credentials getCredentials() {
        return session;
    }

    @Override
    public final synchronized ViewTransition getViewTransition() {
        return viewTransition;
    }

    @Override
    public final synchronized void setUserInfo(final ViewTransition userInfo) {
        viewTransition = userInfo;
    }

    @Override
    public final synchronized boolean isDialogShowing() {
        return dialogShowing;
    }

    @Override
    public final synchronized void setDialogShowing(final boolean showing) {
        dialogShowing = showing;
    }

    @Override
    public final synchronized boolean isNewsChecked() {
        return newsChecked;
    }

    @Override
    public final synchronized void markNewsChecked() {
        newsChecked = true;
    }

    @Override
    public final synchronized ConfirmAction getConfirmAction() {
        return confirmAction;
    }

    @Override
    public final synchronized void setConfirmAction(final ConfirmAction confirmAction) {
        this.confirmAction = confirmAction;
    }

    @Override
    public final synchronized void onDialogsClosed() {
        // Only the confirm action is reset; dialogShowing and sendStatus keep their values.
        confirmAction = ConfirmAction.NONE;
    }

    @Override
    public final synchronized List<NewsItem> getNews() {
        // Returns the held list itself, so a caller that changes it changes the stored news.
        return news;
    }

    @Override
    public final synchronized void setNews(final List<NewsItem> news) {
        this.news = news;
    }

    @Override
    public final synchronized ConfirmAction getSendStatus() {
        return sendStatus;
    }

    @Override
    public final synchronized void setSendStatus(final ConfirmAction sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * Logged in while the session holds a token; the user record is the one last stored.
     */
    private final class LoginAccount implements Account {

        @Override
        public final boolean isLoggedIn() {
            // clear on the session sets the token to null, so after Account.clear this returns
            // false.
            return null != session.getAccessToken();
        }

        @Override
        public final UserPlan getPlan() {
            // Read through the synchronized getter so it sees the value setUserInfo last stored.
            ViewTransition user = getViewTransition();
            return null == user ? UserPlan.REGULAR : user.getPlan();
        }

        @Override
        public final String getName() {
            ViewTransition user = getViewTransition();
            return null == user ? "" : user.getNickname();
        }

        @Override
        public final void clear() {
            // Token dropped first, then the user record under the same lock that setUserInfo and
            // getViewTransition take.
            session.clear();
            synchronized (AndroidClock.this) {
                viewTransition = null;
            }
        }
    }

    /**
     * Keeps the Twitter access token in the preferences, so the link survives a restart.
     */
    private static final class TwitterTokenStore implements TokenStore {
        private static final String KEY_TOKEN = "token";
        private static final String KEY_SECRET = "secret";
        private final PreferenceStore store;

        TwitterTokenStore(final PreferenceStore store) {
            this.store = store;
        }

        @Override
        public final OAuthToken load() {
            String token = store.getString(KEY_TOKEN, null);
            // Presence is decided by the token key alone; a stored token with no secret still
            // gives an OAuthToken, with a null secret.
            return null == token ? null : new OAuthToken(token, store.getString(KEY_SECRET, null));
        }

        @Override
        public final void save(final OAuthToken token) {
            // Token and secret go in one edit so both values are written together.
            store.edit().putString(KEY_TOKEN, token.getToken()).putString(KEY_SECRET, token.getSecret()).apply();
        }

        @Override
        public final boolean isEnabled() {
            // Checks the same key load tests, so isEnabled is true exactly when load returns
            // non-null.
            return store.contains(KEY_TOKEN);
        }

        @Override
        public final void disable() {
            // Both keys removed in one edit, after which load returns null.
            store.edit().remove(KEY_TOKEN).remove(KEY_SECRET).apply();
        }
    }

    /**
     * Holds the token in use; OneShotExecutor replaces it after each refresh.
     */
    private static final class LoginSession implements Session, Credentials, ResumeSettings {
        private AccessToken accessToken;
        private String programId;

        @Override
        public final AccessToken getAccessToken() {
            return accessToken;
        }

        @Override
        public final void setAccessToken(final AccessToken accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        public final synchronized String getProgramId() {
            return programId;
        }

        @Override
        public final synchronized void setProgramId(final String programId) {
            this.programId = programId;
        }

        /**
         * Publishing and capture both resume when the activity comes back.
         */
        @Override
        public final ResumeSettings getResumeSettings() {
            // LoginSession itself implements ResumeSettings, so it returns itself.
            return this;
        }

        @Override
        public final boolean isPublishingResumable() {
            return true;
        }

        @Override
        public final boolean isCaptureResumable() {
            return true;
        }

        @Override
        public final void clear() {
            // Only the token is dropped; the program id set earlier is kept.
            accessToken = null;
        }
    }
}
