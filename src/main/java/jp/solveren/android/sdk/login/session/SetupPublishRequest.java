/*
 * Request whose "_context" is "setuppublish", with a "from" parameter taken from the chosen mode.
 */
package jp.solveren.android.sdk.login.session;

/**
 * setuppublishのリクエストを表すクラスです。
 */
public final class SetupPublishRequest extends BaseRequest {

    /**
     * 呼び出し元
     */
    public enum SetupPublishMode {
        DEFAULT("default"),
        PORTAL("portal");

        private final String value;

        SetupPublishMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 新しいインスタンスを構築します。
     *
     * @param mode 呼び出し元
     */
    public SetupPublishRequest(SetupPublishMode mode) {
        // SetupParams already holds "from", and BaseRequest then adds "_context" to that same map.
        super(RequestType.SETUP_PUBLISH, new SetupParams(mode));
    }
}
