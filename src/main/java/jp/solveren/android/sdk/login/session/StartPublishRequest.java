/*
 * Request whose "_context" is "startpublish". Its parameters describe camera and microphone use,
 * the calling mode, premium publishing and, optionally, a channel provider.
 */
package jp.solveren.android.sdk.login.session;

import java.util.HashMap;
import java.util.Map;

/**
 * startpublishのリクエストを表すクラスです。
 */
public final class StartPublishRequest extends BaseRequest {

    /**
     * カメラの利用モード
     */
    public enum CameraMode {
        OFF("off"),
        CAMERA_ONLY("cameraonly"),
        MIC_ONLY("miconly"),
        BOTH("both");

        private final String value;

        CameraMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 配信開始のモード
     */
    public enum PublishMode {
        DEFAULT("default"),
        PORTAL("portal");

        private final String value;

        PublishMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 新しいインスタンスを構築します。
     *
     * @param cameraMode 指定するカメラの利用モード
     * @param publishMode 指定する配信開始のモード
     * @param isPremium プレミアム配信を行う場合にTrue
     * @param isApp Trueの場合 provider=channel を指定
     */
    public StartPublishRequest(CameraMode cameraMode, PublishMode publishMode, boolean isPremium, boolean isApp) {
        super(RequestType.START_PUBLISH, createParams(cameraMode, publishMode, isPremium, isApp));
    }

    /**
     * Builds a fresh map on each call. For example, BOTH, PORTAL, true and false give camera=both,
     * from=portal, premium=1 and no provider key.
     */
    private static Map<String, String> createParams(CameraMode cameraMode, PublishMode publishMode, boolean isPremium, boolean isApp) {
        String camera = cameraMode.getValue();
        String from = publishMode.getValue();
        Map<String, String> params = new HashMap<>();
        params.put("camera", camera);
        params.put("from", from);
        // The flag is sent as "1" or "0" rather than as true or false.
        params.put("premium", isPremium ? "1" : "0");
        // When isApp is false the "provider" key is left out entirely rather than sent empty.
        if (isApp) {
            params.put("provider", "channel");
        }
        return params;
    }
}
