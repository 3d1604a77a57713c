/*
 * Start button handler in resume mode, set by setLiveResumeMode together with the program to
 * resume. It records the camera and microphone choices and whether the detail section is visible,
 * then asks the view listener to resume the program by its id.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.ui.GuardedClickListener;

final class ResumeButtonClickListener extends GuardedClickListener {

    final LiveCreateView liveCreateView;

    final ChannelInfo resumeInfo;

    ResumeButtonClickListener(LiveCreateView liveCreateView, ClickGuard clickGuard, ChannelInfo resumeInfo) {
        super(clickGuard);
        this.liveCreateView = liveCreateView;
        this.resumeInfo = resumeInfo;
    }

    @Override
    protected void addChildView(View view) {
        // Without a view listener, no state is recorded either.
        if (liveCreateView.viewListener != null) {

            liveCreateView.session.getClock().getDeviceStatus().setCameraEnabled(liveCreateView.cameraMicSelector.isCameraOn());
            liveCreateView.session.getClock().getDeviceStatus().setMicrophoneEnabled(liveCreateView.cameraMicSelector.isMicOn());
            liveCreateView.session.getLogger().setDetailShown(liveCreateView.detailView.getVisibility() == View.VISIBLE);

            liveCreateView.viewListener.onResumeLive(resumeInfo.getId());
        }
    }
}
