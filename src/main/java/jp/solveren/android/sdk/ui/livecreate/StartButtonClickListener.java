/*
 * Start button handler for creating a new program, installed by onCreateEnabled. It validates the
 * typed title and description and builds the audience and sharing options from the switches. It
 * then records the device and detail state and passes everything to the view listener's
 * onCreateLive.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.core.api.live.AudienceType;
import jp.solveren.android.sdk.core.api.live.LiveDetail;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class StartButtonClickListener extends GuardedClickListener {

    final LiveCreateView liveCreateView;

    StartButtonClickListener(LiveCreateView liveCreateView, ClickGuard clickGuard) {
        super(clickGuard);
        this.liveCreateView = liveCreateView;
    }

    @Override
    protected void addChildView(View view) {
        if (liveCreateView.viewListener != null) {
            final String title = liveCreateView.titleEdit.getText().toString();
            final String description = liveCreateView.descriptionEdit.getText().toString();
            try {
                // A failed check shows an error dialog for its code and returns before any state
                // is recorded or the listener is called.
                LiveCreateValidator.validateTitleAndDescription(title, description);
            } catch (LiveCreateValidator.ValidationException e) {
                ErrorDialogs.showErrorDialog(liveCreateView.getContext(), liveCreateView.session, e.getErrorCode()).show();
                return;
            }
            final LiveDetail liveDetail = (LiveDetail) liveCreateView.communitySelector.getCurrentItem();
            final List<AudienceType> audiences = new ArrayList<>();
            // The list always holds exactly one entry: COMMUNITY_USER when the switch is checked,
            // NICONICO_USER otherwise.
            if (liveCreateView.permittedAudienceSwitch.isChecked()) {
                audiences.add(AudienceType.COMMUNITY_USER);
            } else {
                audiences.add(AudienceType.NICONICO_USER);
            }
            // Sharing needs both Twitter to be available on the signer and the toggle to be on, so
            // a toggle left on is ignored when Twitter is unavailable.
            boolean twitterEnabled = liveCreateView.session.getSigner().isTwitterAvailable() &&
                    liveCreateView.twitterToggle.isOn();

            // Camera, microphone and detail visibility are saved before onCreateLive so that they
            // are in place when the listener acts.
            liveCreateView.session.getClock().getDeviceStatus().setCameraEnabled(liveCreateView.cameraMicSelector.isCameraOn());
            liveCreateView.session.getClock().getDeviceStatus().setMicrophoneEnabled(liveCreateView.cameraMicSelector.isMicOn());
            liveCreateView.session.getLogger().setDetailShown(liveCreateView.detailView.getVisibility() == View.VISIBLE);

            liveCreateView.viewListener.onCreateLive(liveDetail, title, description,
                    audiences, liveCreateView.timeshiftSwitch.isChecked(),
                    liveCreateView.cameraMicSelector.isCameraOn(), twitterEnabled,
                    liveCreateView.detailView.getVisibility() == View.VISIBLE);
        }
    }
}
