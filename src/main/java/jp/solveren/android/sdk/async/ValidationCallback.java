/*
 * Turns the result of the asynchronous live-support check into either an error code or a
 * configured capture setup for the listener. The capability is first handed to the live menu
 * whatever the outcome.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.publish.capability.PublishCapability;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;

final class ValidationCallback implements LiveSupportValidator.ValidationListener {
    final PublishController controller;
    final NicoNico2.PlayerEventListener listener;

    ValidationCallback(PublishController controller, NicoNico2.PlayerEventListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onResult(PublishCapability result) {
        this.controller.liveMenu.setPublishCapability(result);

        // Checks run in order, and the first failure reports its own code and stops. A result that
        // is not publishable is reported before the capture method is looked at.
        if (!result.isPublishable()) {
            this.listener.onValidationFailed(ApiErrors.ApiErrorCode.VALIDATE_LIVE_SUPPORT_ERROR);
            return;
        }

        // A null capture method and one the validator reports as unavailable give different codes.
        if (result.getCaptureMethod() == null) {
            this.listener.onValidationFailed(ApiErrors.ApiErrorCode.VALIDATE_LIVE_SUPPORT_CAPTURE_METHOD_UNSPECIFIED);
            return;
        }

        if (!LiveSupportValidator.isCaptureMethodAvailable(result.getCaptureMethod())) {
            this.listener.onValidationFailed(ApiErrors.ApiErrorCode.VALIDATE_LIVE_SUPPORT_CAPTURE_METHOD_UNSUPPORTED);
            return;
        }

        // Only a fully accepted result switches the audio mixer and sets the capture method. The
        // listener learns whether the camera is forbidden only after both steps.
        AudioSystem.switchMixer(this.controller.activity);
        ScreenGrabberService.setCaptureMethod(result.getCaptureMethod());
        this.listener.onValidated(result.isCameraForbidden());
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode errorCode) {
        this.listener.onError(errorCode);
    }
}
