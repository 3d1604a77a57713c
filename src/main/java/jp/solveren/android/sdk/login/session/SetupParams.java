/*
 * Parameter map for SetupPublishRequest that starts with "from" set to the mode's value and also
 * remembers the mode itself.
 */
package jp.solveren.android.sdk.login.session;

import java.util.HashMap;

/**
 * SetupPublishRequestのパラメータクラスです。
 */
final class SetupParams extends HashMap<String, String> {

    final SetupPublishRequest.SetupPublishMode mode;

    SetupParams(SetupPublishRequest.SetupPublishMode mode) {
        this.mode = mode;
        put("from", mode.getValue());
    }
}
