package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;
import jp.solveren.android.sdk.ui.livemenu.LiveMenuPanel;

/**
 * Routes live menu panel events to the PublishController.
 */
final class MenuListener implements LiveMenuPanel.Listener {
    final PublishController owner;
    MenuListener(PublishController owner) {
        this.owner = owner;
    }
    @Override
    public final void onQualitySelected(NicoNico2.PublishQuality quality) {
        // The comment-posting flag is read before setQuality, because the quality change may
        // affect it.
        boolean couldPublishHQ = !this.owner.liveSession.isCommentPosting();
        this.owner.setQuality(quality);
        // The menu shows RECONNECTING only if comment posting was off before the quality change.
        if(couldPublishHQ) {
            PublishController.updateMenuState(this.owner, LiveMenuPanel.ConnectionState.RECONNECTING);
        }
    }

    @Override
    public final void onCameraEnabled() {
        this.owner.enableCamera();
    }

    @Override
    public final void onCameraDisabled() {
        this.owner.disableCamera();
    }

    @Override
    public final void onStartRequested(LiveMenuPanel.Action action) {
        this.owner.startPublishing(new ActionCallback(this, action));
    }

    @Override
    public final void onStopRequested(LiveMenuPanel.Action action) {
        this.owner.stopPublishing(new ActionCallback2(this, action));
    }

    @Override
    public final void onCameraSwitched() {
        this.owner.switchCamera();
    }

    @Override
    public final void onVolumeChanged(float volume) {
        this.owner.setVolume(volume);
    }

    @Override
    public final void onDescriptionEntered(String name) {
        this.owner.configuration.onDescriptionEntered(name);
    }

    @Override
    public final void onTitleEntered(String name) {
        this.owner.configuration.onTitleEntered(name);
    }

    @Override
    public final void onMicEnabled() {
        this.owner.enableMic();
    }

    @Override
    public final void onMicDisabled() {
        this.owner.disableMic();
    }

    @Override
    public final void onCommentsShown() {
        this.owner.showComments();
    }

    @Override
    public final void onCommentsHidden() {
        this.owner.hideComments();
    }

    @Override
    public final void onPreviewRequested(int highPass, int lowPass, int channelMask, int faceDetectMode) {
        ScreenGrabberService.startMenuPreview(highPass, lowPass, channelMask, faceDetectMode);
    }

    @Override
    public final void onCaptureReleaseRequested() {
        // Releasing the capture is posted to the handler instead of being run directly.
        this.owner.handler.post(new HandlerRunnable(this));
    }

    @Override
    public final void onShowRequested() {
        // The show and hide targets are resolved from the item currently selected in the menu.
        this.owner.statusListener.show(PublishController.resolveTarget(this.owner, this.owner.liveMenu.getSelectedItem()));
    }

    @Override
    public final void onHideRequested() {
        this.owner.statusListener.hide(PublishController.resolveTarget(this.owner, this.owner.liveMenu.getSelectedItem()));
    }

    @Override
    public final void onExpandRequested() {
        this.owner.statusListener.expand();
    }

    @Override
    public final void onCollapseRequested() {
        this.owner.statusListener.collapse();
    }
}
