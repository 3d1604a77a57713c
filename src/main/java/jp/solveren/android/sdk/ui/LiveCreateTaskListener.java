/*
 * Runs once the start-publish request for a new broadcast succeeds. It combines the form values
 * kept from onCreateLive with the saved tag names, the current user id and the live state into a
 * LiveParamsBuilder. It then records the parameters with the SDK logger and starts
 * LiveIdFetchTask, whose result goes to LiveCreateListener2 along with the share flag. On failure
 * it hides loading and shows the error dialog.
 */
package jp.solveren.android.sdk.ui;

import java.util.List;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.api.data.account.UserPlan;
import jp.solveren.android.sdk.core.api.live.LiveDetail;
import jp.solveren.android.sdk.base.entity.live.request.LiveParamsBuilder;
import jp.solveren.android.sdk.base.entity.live.request.LiveTag;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.ui.livecreate.LiveCreateValidator;
import jp.solveren.android.sdk.ui.livecreate.LiveIdFetchTask;

final class LiveCreateTaskListener implements SendTask.Listener {

    final LiveCreateController controller;

    final LiveDetail liveDetail;

    final String liveTitle;

    final String liveDescription;

    /**
     * This is a raw List that holds the form's audience types. The stored tag names are built
     * separately into tagList.
     */
    final List tags;

    final boolean timeshift;

    final boolean cameraEnabled;

    final boolean shareToTwitter;

    final boolean detailShown;

    /**
     * The parameter named tagList is stored as tags. onSuccess has its own local tagList of
     * LiveTag objects built from saved names, and both lists go to the builder.
     */
    LiveCreateTaskListener(LiveCreateController controller, LiveDetail liveDetail, String liveTitle, String liveDescription, List tagList, boolean timeshift, boolean cameraEnabled, boolean shareToTwitter, boolean detailShown) {
        this.controller = controller;
        this.liveDetail = liveDetail;
        this.liveTitle = liveTitle;
        this.liveDescription = liveDescription;
        this.tags = tagList;
        this.timeshift = timeshift;
        this.cameraEnabled = cameraEnabled;
        this.shareToTwitter = shareToTwitter;
        this.detailShown = detailShown;
    }

    @Override
    public final void onSuccess() {

        // 保存されているタグ名一覧を取得
        List<String> tagActions = controller.getSdkContext().getSigner().getContentInfo().getTags();

        // The return values of these getViewTransition calls are unused.
        controller.getSdkContext().getClock().getViewTransition();

        // タグ名一覧からタグを生成
        List<LiveTag> tagList = LiveCreateValidator.buildTags(tagActions);

        String liveId = liveDetail.getId();

        // This assumes a current user is present. Otherwise getId throws.
        String userId = controller.getSdkContext().getClock().getViewTransition().getId();

        controller.getSdkContext().getClock().getViewTransition();
        controller.getSdkContext().getClock().getViewTransition();
        controller.getSdkContext().getClock().getViewTransition();
        controller.getSdkContext().getClock().getViewTransition();

        // True only when NicoNico2 reports no live broadcast; if isLive() returns true, the
        // builder gets false.
        boolean viewVisible = !NicoNico2.getInstance().isLive();

            // The raw form list, tags, and the built tagList are separate parameters, so their
            // positions must not be swapped.
            LiveParamsBuilder builder = new LiveParamsBuilder(liveId, liveTitle, liveDescription, tags, timeshift, userId, cameraEnabled, tagList, viewVisible);


        // The fetch gets its own one-shot executor built from the SDK context.
        LiveIdFetchTask liveIdFetchTask = new LiveIdFetchTask(controller.getSdkContext(), controller.getAppHandler(), new OneShotExecutor<>(controller.getSdkContext()), builder);

        liveIdFetchTask.setListener(new LiveCreateListener2(controller, shareToTwitter));

        // The logger gets the create parameters and the detail flag before the fetch starts.
        controller.getSdkContext().getLogger().setCreateParams(new LiveCreateParams(controller, userId, controller.getSdkContext().getClock().getAccount().getName(), controller.getSdkContext().getClock().getAccount().getPlan() == UserPlan.PREMIUM, tags, liveDetail));
        controller.getSdkContext().getLogger().setDetailShown(detailShown);

        liveIdFetchTask.execute();
    }

    @Override
    public final void onError(final ApiErrorCode errorCode) {

        // The loading state raised in onCreateLive is lowered before the error dialog is shown.
        controller.liveCreateView.hideLoading();

        controller.showErrorDialog(errorCode);
    }

}
