/*
 * Holds the user's id, name, premium flag, audience types and live detail for code that takes
 * LiveCreateSettings; each getter returns the stored value as is.
 */
package jp.solveren.android.sdk.ui;

import java.util.List;

import jp.solveren.android.sdk.core.api.live.LiveDetail;
import jp.solveren.android.sdk.core.api.live.AudienceType;
import jp.solveren.android.sdk.domain.live.create.LiveCreateSettings;

final class LiveCreateParams implements LiveCreateSettings {

    final LiveCreateController owner;

    final String userId;

    final String userName;

    final boolean premium;

    /**
     * Raw list of audience types that isExternalAccount searches, so it must not be null.
     */
    final List userTypes;

    final LiveDetail userInfo;

    LiveCreateParams(LiveCreateController owner, String userId, String userName, boolean premium, List userTypes, LiveDetail userInfo) {
        this.owner = owner;
        this.userId = userId;
        this.userName = userName;
        this.premium = premium;
        this.userTypes = userTypes;
        this.userInfo = userInfo;
    }

    @Override
    public final String getUserId() {
        return this.userId;
    }

    @Override
    public final String getUserName() {
        return this.userName;
    }

    @Override
    public final boolean isPremium() {
        return this.premium;
    }

    @Override
    public final boolean isExternalAccount() {
        // True unless the list holds the one audience type checked here; an empty list therefore
        // counts as external.
        return !this.userTypes.contains(AudienceType.NICONICO_USER);
    }

    @Override
    public final LiveDetail getLiveDetail() {
        return this.userInfo;
    }
}
