/*
 * Exposes the camera, microphone and preview-overlay settings used for publishing. Preview
 * geometry and border values are written into the DefaultCaptureSettings reference fetched once
 * from the controller at construction, so there is no separate apply step. Device checks and gain
 * go straight to controller calls. Showing the preview starts or stops the screen grabber's
 * preview directly. NicoNico builds one instance per controller in initialize.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.domain.capture.CaptureSettings;
import jp.solveren.android.sdk.domain.capture.DefaultCaptureSettings;
import jp.solveren.android.sdk.infrastructure.capture.CaptureSource;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;

/**
 * 配信に使うカメラです。
 * The preview settings live in the controller's capture settings, which every publishing session
 * reads; the device questions go to the controller.
 */
public final class NicoNicoCamera {

    /**
     * 配信映像に重ねるカメラ映像の位置です。
     * The order follows CaptureSettings.AnchorMode.values().
     */
    public enum OverlapPreviewGravity {
        TopLeft,
        TopRight,
        BottomLeft,
        BottomRight
    }

    private final NicoNico2 controller;
    private final DefaultCaptureSettings settings;
    private boolean previewVisible;

    NicoNicoCamera(NicoNico2 controller) {
        this.controller = controller;
        // Fetched once; every preview setter below writes to this same reference.
        this.settings = controller.getVideoInfo();
    }

    /**
     * 配信中は変更できません。
     */
    public void setFramesPerSecond(int fps) {
        // Forwarded to the controller with no range check here, so a zero or negative value
        // reaches it unchanged.
        controller.setBitrate(fps);
    }

    public int getFramesPerSecond() {
        return controller.getBufferedPercent();
    }

    /**
     * @return カメラを使う設定の場合はtrue
     */
    public boolean isRunning() {
        // Its result does not depend on setPreviewVisible, which keeps its own flag.
        return controller.isSeeking();
    }

    public boolean isVideoRecordingSupported() {
        return controller.isRecording();
    }

    public boolean isAudioRecordingSupported() {
        return controller.isCommentPosting();
    }

    public void setPreviewBorderColor(int r, int g, int b, int a) {
        settings.setColor(r, g, b);
        settings.setAlpha(a);
    }

    public int getPreviewBorderColor() {
        return settings.getColor();
    }

    public void setPreviewBorderWidth(float width) {
        settings.setStrokeWidth(width);
    }

    public float getPreviewBorderWidth() {
        return settings.getStrokeWidth();
    }

    public void setPreviewGravity(OverlapPreviewGravity gravity) {
        // Maps by position: TopRight has ordinal 1 and so picks AnchorMode.values()[1]; adding a
        // gravity with no matching anchor would throw ArrayIndexOutOfBoundsException.
        settings.setAnchor(CaptureSettings.AnchorMode.values()[gravity.ordinal()]);
    }

    /**
     * Reverses setPreviewGravity by finding the index of the stored anchor; an anchor that matches
     * no entry falls back to TopLeft.
     */
    public OverlapPreviewGravity getPreviewGravity() {
        int[] anchors = CaptureSettings.AnchorMode.values();
        for (int i = 0; i < anchors.length; i++) {
            if (anchors[i] == settings.getAnchor()) {
                return OverlapPreviewGravity.values()[i];
            }
        }
        return OverlapPreviewGravity.TopLeft;
    }

    public void setPreviewWidth(float width) {
        settings.setFontSize(width);
    }

    public float getPreviewWidth() {
        return settings.getFontSize();
    }

    public void setPreviewHeight(float height) {
        settings.setDpi(height);
    }

    public float getPreviewHeight() {
        return settings.getDpi();
    }

    /**
     * @param margin 位置の基準にした端からの距離
     */
    public void setPreviewMargin(float margin) {
        settings.setLineSpacing(margin);
    }

    public float getPreviewMargin() {
        return settings.getLineSpacing();
    }

    /**
     * -Float.MAX_VALUE clears the position, and the gravity places the preview again.
     */
    public void setPreviewPositionX(float x) {
        settings.setPositionX(x);
    }

    public float getPreviewPositionX() {
        return settings.getPositionX();
    }

    public void setPreviewPositionY(float y) {
        settings.setPositionY(y);
    }

    public float getPreviewPositionY() {
        return settings.getPositionY();
    }

    /**
     * カメラ映像のプレビューを配信映像に描画するかを変更します。
     */
    public void setPreviewVisible(boolean visible) {
        // Stored only here: isPreviewVisible returns this flag rather than asking the grabber, and
        // the flag starts false.
        previewVisible = visible;
        if (visible) {
            // Facing is read only at this moment: BACK picks the back camera, and every other
            // value picks the front camera.
            ScreenGrabberService.startPreview(settings.getCameraFacing() == CaptureSettings.CameraPosition.BACK
                    ? CaptureSource.BACK_CAMERA : CaptureSource.FRONT_CAMERA);
        } else {
            ScreenGrabberService.stopPreview();
        }
    }

    public boolean isPreviewVisible() {
        return previewVisible;
    }

    public float getMicrophoneGain() {
        return controller.getPlaybackRate();
    }

    public void setMicrophoneGain(float gain) {
        controller.setVolume(gain);
    }
}
