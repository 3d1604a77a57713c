/*
 * Supplies a session id that is generated on first use and then kept in a PreferenceStore, so
 * later calls return the stored value instead of making a new one.
 */
package jp.solveren.android.sdk.login.session;

import android.content.Context;

import java.security.SecureRandom;

import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;

/**
 * 永続化されたセッションIDを提供するクラスです。
 */
public final class PersistentSessionIdProvider implements SessionIdProvider {

    private final PreferenceStore preferences;

    /**
     * 新しいインスタンスを構築します。
     *
     * @param context アプリケーションのContext
     */
    public PersistentSessionIdProvider(Context context) {
        preferences = new PreferenceStore(context, PreferenceStore.Key.NICO_SID);
    }

    @Override
    public String getSessionId() {
        String nicosid = preferences.getString(Keys.NICOSID, null);
        if (nicosid == null) {
            // Uses the "%d.%d" pattern: seconds since the epoch, a dot, then a random int masked
            // to be non-negative (0 to 2147483647). For example, 1000 seconds and 42 give
            // "1000.42".
            nicosid = DataUrlEncoder.format("%d.%d", System.currentTimeMillis() / 1000, new SecureRandom().nextInt() & 0x7fffffff);
            preferences.edit().putString(Keys.NICOSID, nicosid).apply();
        }
        return nicosid;
    }

    private static final class Keys {

        static final String NICOSID = "NICOSID";
    }
}
