/*
 * Translates live menu panel events into calls on the publish controller, its event configuration,
 * its status view and the screen grabber. Most handlers forward straight through. Panel show and
 * hide requests start or stop recording and then complete the panel's animation callback at once.
 * The preview toggle is deferred to the controller's handler.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;
import jp.solveren.android.sdk.ui.livemenu.LiveMenuPanel;

final class MenuListener implements LiveMenuPanel.PanelListener {
    final PublishController owner;
    MenuListener(PublishController owner) {
        this.owner = owner;
    }
    @Override
    public final void onPublishBitrateChanged(NicoNico2.PublishQuality quality) {
        // Whether comment posting was off is read before the quality changes, and only in that
        // case is the menu shown as RECONNECTING.
        boolean couldPublishHQ = !this.owner.liveSession.isCommentPosting();
        this.owner.setPublishQuality(quality);
        if(couldPublishHQ) {
            PublishController.updateMenuState(this.owner, LiveMenuPanel.ConnectionState.RECONNECTING);
        }
    }

    @Override
    public final void onPanelShowRequested(LiveMenuPanel.AnimationCallback action) {
        this.owner.startRecording();
        // The callback completes right away, so the panel animation ends as soon as startRecording
        // returns.
        new ActionCallback(this, action).onCompleted();
    }

    @Override
    public final void onPanelHideRequested(LiveMenuPanel.AnimationCallback action) {
        this.owner.stopRecording();
        new ActionCallback2(this, action).onCompleted();
    }

    /**
     * The menu's play / pause toggle: play restarts a paused broadcast, or starts one not yet
     * started; pause keeps the program (only the confirmed stop ends it).
     */
    @Override
    public final void onPublishStart() {
        this.owner.resume();
        this.owner.startPublishing(null);
    }

    @Override
    public final void onPublishStop() {
        this.owner.pause();
    }

    @Override
    public final void onCameraPreviewToggled() {
        this.owner.handler.post(new HandlerRunnable(this));
    }

    @Override
    public final void onMicGainChanged(float volume) {
        this.owner.setVolume(volume);
    }

    @Override
    public final void onProgramIdChanged(String name) {
        // The program id value is handed to onDescriptionEntered.
        this.owner.configuration.onDescriptionEntered(name);
    }

    @Override
    public final void onTitleChanged(String name) {
        this.owner.configuration.onTitleEntered(name);
    }

    @Override
    public final void onCameraToggled() {
        // Toggling the camera calls connect on the controller, while starting the preview below
        // calls disconnect.
        this.owner.connect();
    }

    @Override
    public final void onPreviewStart() {
        this.owner.disconnect();
    }

    @Override
    public final void onPanelShown() {
        this.owner.showComments();
    }

    @Override
    public final void onPanelOpenStart() {
        this.owner.hideComments();
    }

    @Override
    public final void onCameraPreviewBoundsChanged(int highPass, int lowPass, int channelMask, int faceDetectMode) {
        ScreenGrabberService.startMenuPreview(highPass, lowPass, channelMask, faceDetectMode);
    }

    @Override
    public final void onStopConfirmed() {
        this.owner.stopPublishing(null);
    }

    @Override
    public final void onPanelOpenEnd() {
        // The status view is shown or hidden using the bottom-right rectangle of the menu view,
        // computed afresh on each call.
        this.owner.statusListener.show(PublishController.getBottomRightRect(this.owner, this.owner.liveMenu.getView()));
    }

    @Override
    public final void onPanelCloseStart() {
        this.owner.statusListener.hide(PublishController.getBottomRightRect(this.owner, this.owner.liveMenu.getView()));
    }

    @Override
    public final void onCommentToggled() {
        this.owner.statusListener.expand();
    }

    @Override
    public final void onPanelClosed() {
        this.owner.statusListener.collapse();
    }
}
