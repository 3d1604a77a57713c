/*
 * Controller for the create-broadcast screen: it hosts a LiveCreateView, receives its user actions
 * and errors, and starts the background tasks behind them. Creating a new broadcast and resuming
 * an existing one both send a start-publish request through startPublish. Each passes its own
 * SendTask listener, which carries either the form data or the broadcast id onward.
 * saveLastChannel, openLive and onCreateError are package-level entry points for those listeners.
 * The retry path leads back to onResume, which resets the form.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.api.data.account.UserPlan;
import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.core.api.live.AudienceType;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveDetail;
import jp.solveren.android.sdk.login.session.StartPublishRequest;
import jp.solveren.android.sdk.core.api.sns.twitter.ApiClient;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.ui.livecreate.LiveCreateView;
import jp.solveren.android.sdk.ui.livecreate.ProgramFetchTask;

public class LiveCreateController extends BaseView implements
	LiveCreateView.LiveCreateViewListener,
	// ライブ作成画面でエラーが発生したときのリスナーインターフェース
	LiveCreateView.LiveCreateErrorListener {

    /**
     * The simple class name, usable as a tag.
     */
    public static final String tag = LiveCreateController.class.getSimpleName();

    /**
     * Built once per controller from a new HttpClientFactory and the SDK context.
     */
    final ApiClient apiClient;

    /**
     * Package-visible so that task listeners can show and hide its loading state.
     */
    final LiveCreateView liveCreateView;

    @Override
    protected final void closeView() {

        // The view is told it is visible before the base class closes this controller.
        liveCreateView.onVisible();

        super.closeView();
    }

    public LiveCreateController(ViewControllerContainer viewControllerContainer) {
        super(viewControllerContainer);

        apiClient = new ApiClient(new HttpClientFactory(), getSdkContext());

        // The view receives the isLoading() value as it stands at construction.
        liveCreateView = new LiveCreateView(getActivity(), getSdkContext(), getAppHandler(), isLoading());

        liveCreateView.setSdkLiveCreateViewListener(LiveCreateController.this);

        //.エラー発生時は {@link #onRequestError(ApiErrorCode)} 等が呼ばれる
        liveCreateView.setErrorListener(LiveCreateController.this);

        addView(liveCreateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCurrentView() {
        return liveCreateView;
    }

    @Override
    public final void onAccountMenuClicked() {

        addChildView(new AccountInfoView(getViewControllerManager()));
    }

    @Override
    protected final void onResume() {

        // RetryClickListener also calls this, so a retry from the error dialog resets the form for
        // a new broadcast.
        liveCreateView.resetForNewLive();
    }

    @Override
    public final void onLoginRequested() {

        removeChildView(getViewControllerFactory().createSettingsView(getViewControllerManager()));
    }

    @Override
    public final void onServerError(ApiErrorCode errorCode) {
                // Server errors reuse the request-error dialog, which has a cancel button and a
                // second button handled by CloseClickListener2.
                this.onRequestError(errorCode);
    }

    @Override
    public final void onChannelsSelected(List<ChannelInfo> channelList, ViewTransition viewTransition) {

        removeChildView(getViewControllerFactory().createPortalView(getViewControllerManager(), channelList, viewTransition));
    }

    @Override
    public final void onCreateLive(LiveDetail liveDetail, String liveTitle, String liveDescription, List<AudienceType> audienceTypes, boolean timeshift, boolean cameraEnabled, boolean shareToTwitter, boolean detailShown) {

        // Loading goes up before the request; LiveCreateTaskListener.onError takes it down on
        // failure.
        liveCreateView.showLoading();

        // All form values ride along in the listener, since they are used only after the
        // start-publish request succeeds.
        startPublish(new LiveCreateTaskListener(LiveCreateController.this, liveDetail, liveTitle, liveDescription, audienceTypes, timeshift, cameraEnabled, shareToTwitter, detailShown));

    }

    @Override
    public final void onResumeLive(String id) {
        liveCreateView.showLoading();
        // Resuming sends the same kind of request but hands the broadcast id to OAuthLoginCallback
        // instead of form data.
        startPublish(new OAuthLoginCallback(LiveCreateController.this, id));
    }

    @Override
    public final void onRequestError(ApiErrorCode apiErrorCode) {

        showCloseAndSettingErrorDialog(apiErrorCode, new CancelClickListener(LiveCreateController.this),
                new CloseClickListener2(LiveCreateController.this));
    }

    /**.配信開始要求タスクの実行メソッド */
    private void startPublish(SendTask.Listener taskListener) {
        NicoNico2 niconico = NicoNico2.getInstance();

        StartPublishRequest.CameraMode cameraMode;
        // Same mapping as in LiveChannelController: seeking and publishing both give BOTH, only
        // seeking gives CAMERA_ONLY, only publishing gives MIC_ONLY, and neither gives OFF.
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

        // The final argument is false here, while the channel screen passes true.
        StartPublishRequest request = new StartPublishRequest(cameraMode, publishMode,
                getSdkContext().getClock().getAccount().getPlan() == UserPlan.PREMIUM, false);
        SendTask maskTask = new SendTask(getActivity(), getSdkContext(), request, getAppHandler());
        maskTask.setListener(taskListener);
        maskTask.execute();
    }

    void saveLastChannel(String first, String second) {
        new ShareTwitterTask(LiveCreateController.this, first, second).execute();
    }

    /**
     * The flag is handed unchanged to LiveCreateCompleteListener.
     */
    void openLive(String id, boolean flag) {
        new ProgramFetchTask(getSdkContext(), id, getAppHandler(),
                new OneShotExecutor<>(getSdkContext()), new LiveCreateCompleteListener(LiveCreateController.this, flag)).execute();
    }

    /**.エラーコードに応じてエラー表示を切り替える */
    void onCreateError(ApiErrorCode apiErrorCode) {
        // Quota, penalty, parameter, auth and maintenance errors get a plain dialog. A user info
        // that has not yet been applied gets a dialog that reloads this view. Any other code gets
        // retry and close.
        switch (apiErrorCode) {
            case LIVE_SYSTEM_LIMIT:
            case LIVE_SYSTEM_LIMIT_PER_CLIENT:
            case LIVE_TOO_MANY_REQUESTS:
            case LIVE_HAS_PENALTY:
            case LIVE_INVALID_PARAMS:
            case OAUTH_INSUFFICIENT_SCOPE:
            case OAUTH_INVALID_TOKEN:
            case MAINTENANCE:
            case LIVE_METHOD_NOT_ALLOWED:
            case OAUTH_TOKEN_REQUIRED:
            case OAUTH_TOO_MANY_TOKEN:
                showErrorDialog(apiErrorCode);
                break;
            case LIVE_USERINFO_NOT_REFLECTED:
                showReloadErrorDialog(apiErrorCode);
                break;
            default:
                handleApiError(apiErrorCode);
                break;
        }
    }

    /**.リトライ・閉じるボタン付きのエラーダイアログを表示 */
    protected final void handleApiError(ApiErrorCode apiErrorCode) {

        // Retry resets the form through onResume; close pushes the account info screen through
        // CloseClickListener.
        showCloseAndSettingErrorDialog(
                apiErrorCode,
                new RetryClickListener(LiveCreateController.this), //.リトライ処理
                new CloseClickListener(LiveCreateController.this)
        );
    }

    @Override
    final public void onPreviewRequested() {
        liveCreateView.showLoading();

        // Loading is shown before the preview data task starts.
        new LiveInfoLoadTask(LiveCreateController.this).execute();
    }
}
