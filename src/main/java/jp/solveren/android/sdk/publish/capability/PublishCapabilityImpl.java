/*
 * Immutable PublishCapability that PublishCapabilityParser builds from the publishable response.
 */
package jp.solveren.android.sdk.publish.capability;

import jp.solveren.android.sdk.infrastructure.capture.CaptureMethod;

public final class PublishCapabilityImpl implements PublishCapability {

    /**
     * PublishCapabilityを表すモデルクラス
     *
     * @param publishable publishableの値
     * @param cameraForbidden カメラの利用が禁止されている場合にtrue
     * @param captureMethod 指定されたキャプチャ方式 (未指定の場合はnull)
     */
    public PublishCapabilityImpl(boolean publishable, boolean cameraForbidden, CaptureMethod captureMethod) {
        this.publishable = publishable;
        this.cameraForbidden = cameraForbidden;
        this.captureMethod = captureMethod;
    }

    private final boolean publishable;
    private final boolean cameraForbidden;
    /**
     * Null when the response named no capture method, or only names that CaptureMethod does not
     * define, so getCaptureMethod may return null.
     */
    private final CaptureMethod captureMethod;

    @Override
    public boolean isPublishable() {
        return publishable;
    }

    @Override
    public boolean isCameraForbidden() {
        return cameraForbidden;
    }

    @Override
    public CaptureMethod getCaptureMethod() {
        return captureMethod;
    }
}
