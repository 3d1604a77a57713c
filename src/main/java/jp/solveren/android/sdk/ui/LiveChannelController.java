/*
 * Screen controller for picking a channel to broadcast on. When a channel is picked, it sends a
 * start-publish request. Success then passes through three listeners in turn:
 * LiveChannelTaskListener joins the program, LiveChannelListener fetches it, and
 * LiveCreateListener hands the result to the view controller manager and closes this screen. Every
 * step shares the loading state of liveChannelView and shows an error dialog on failure.
 */
package jp.solveren.android.sdk.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.api.data.account.UserPlan;
import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.login.session.StartPublishRequest;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.livecreate.LiveChannelView;
import jp.solveren.android.sdk.ui.livecreate.LiveChannelView.LiveChannelViewListener;

public final class LiveChannelController extends BaseView implements LiveChannelViewListener {

    /**
     * Package-visible so that the listener classes in the chain can show and hide its loading
     * state.
     */
    final LiveChannelView liveChannelView;

    public LiveChannelController(final ViewControllerContainer viewControllerContainer,
                        final List<ChannelInfo> channelInfoList, final ViewTransition viewTransition) {
        super(viewControllerContainer);
        Activity activity = getActivity();
        ServiceProvider sdkContext = getSdkContext();
        getAppHandler();
        // The view fills the controller and reports account taps and channel picks back through
        // this controller.
        liveChannelView = new LiveChannelView(activity, sdkContext, channelInfoList, viewTransition);
        liveChannelView.setSdkLiveChannelViewListener(LiveChannelController.this);
        addView(liveChannelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onAccountClicked() {
        AccountInfoView accountInfoView = new AccountInfoView(getViewControllerManager());
        addChildView(accountInfoView);
    }

    @Override
    public final void onChannelSelected(ChannelInfo channelInfo) {
        liveChannelView.showLoading();

        NicoNico2 niconico = NicoNico2.getInstance();

        StartPublishRequest.CameraMode cameraMode;
        // Worked cases: seeking alone gives CAMERA_ONLY, publishing alone gives MIC_ONLY, both
        // give BOTH and neither gives OFF.
        if (niconico.isSeeking() && niconico.isPublishing()) {
            cameraMode = StartPublishRequest.CameraMode.BOTH;
        } else if (niconico.isSeeking()) {
            cameraMode = StartPublishRequest.CameraMode.CAMERA_ONLY;
        } else if (niconico.isPublishing()) {
            cameraMode = StartPublishRequest.CameraMode.MIC_ONLY;
        } else {
            cameraMode = StartPublishRequest.CameraMode.OFF;
        }

        StartPublishRequest.PublishMode publishMode;
        if (isLoading()) {
            publishMode = StartPublishRequest.PublishMode.PORTAL;
        } else {
            publishMode = StartPublishRequest.PublishMode.DEFAULT;
        }

        // The premium flag is true only for the PREMIUM plan. The last argument is true here,
        // while LiveCreateController passes false.
        StartPublishRequest request = new StartPublishRequest(cameraMode, publishMode,
                getSdkContext().getClock().getAccount().getPlan() == UserPlan.PREMIUM, true);
        SendTask sendTask = new SendTask(getActivity(), getSdkContext(), request, getAppHandler());
        // The picked channel travels with the listener, which needs its id to join the program
        // once the request succeeds.
        sendTask.setListener(new LiveChannelTaskListener(LiveChannelController.this, channelInfo));
        sendTask.execute();
    }

    @Override
    public final View getCurrentView() {
        return liveChannelView;
    }
}
