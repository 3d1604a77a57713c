package jp.solveren.android.sdk.ui;

import java.util.List;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.base.entity.live.LiveDetail;
import jp.solveren.android.sdk.base.entity.live.request.LiveParamsBuilder;
import jp.solveren.android.sdk.base.entity.live.request.LiveTag;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.ui.livecreate.LiveCreateValidator;
import jp.solveren.android.sdk.ui.livecreate.LiveIdFetchTask;

/**
 * After the publish request succeeds, this builds the live parameters from the stored tags and the
 * form values, then fetches the live id.
 */
final class LiveCreateTaskListener implements SendTask.Listener {

    final LiveCreateController controller;

    final LiveDetail liveDetail;

    final String liveTitle;

    final String liveDescription;

    /**
     * This is a raw List that holds the form's tags. The stored tag names are built separately
     * into tagList.
     */
    final List tags;

    final boolean enableComment;

    final boolean notifyFollower;

    final boolean isTimeShiftable;

    final boolean gdataEvent;

    LiveCreateTaskListener(LiveCreateController controller, LiveDetail liveDetail, String liveTitle, String liveDescription, List tagList, boolean enableComment, boolean notifyFollower, boolean isTimeShiftable, boolean gdataEnable) {
        this.controller = controller;
        this.liveDetail = liveDetail;
        this.liveTitle = liveTitle;
        this.liveDescription = liveDescription;
        this.tags = tagList;
        this.enableComment = enableComment;
        this.notifyFollower = notifyFollower;
        this.isTimeShiftable = isTimeShiftable;
        this.gdataEvent = gdataEnable;
    }

    @Override
    public final void onSuccess() {

        // 保存されているタグ名一覧を取得
        List<String> tagActions = controller.getSdkContext().getLogger().getTagStore().getTagNames();

        // The return values of these getCurrentUser calls are unused.
        controller.getSdkContext().getStorage().getCurrentUser();

        // タグ名一覧からタグを生成
        List<LiveTag> tagList = LiveCreateValidator.buildTags(tagActions);

        String liveId = liveDetail.getId();

        // This assumes a current user is present. Otherwise getUserId throws.
        String userId = controller.getSdkContext().getStorage().getCurrentUser().getUserId();

        controller.getSdkContext().getStorage().getCurrentUser();
        controller.getSdkContext().getStorage().getCurrentUser();
        controller.getSdkContext().getStorage().getCurrentUser();
        controller.getSdkContext().getStorage().getCurrentUser();

        // Visibility is the inverse of isLive at the moment the publish request succeeds.
        boolean viewVisible = !NicoNico2.getInstance().isLive();

            LiveParamsBuilder builder = new LiveParamsBuilder(liveId, liveTitle, liveDescription, tags, enableComment, userId, notifyFollower, tagList, viewVisible);


        LiveIdFetchTask liveIdFetchTask = new LiveIdFetchTask(controller.getSdkContext(), controller.getAppHandler(), new OneShotExecutor<>(controller.getSdkContext()), builder);

        liveIdFetchTask.setCallback(new LiveCreateListener2(controller, isTimeShiftable));

        // The logger gets the create parameters and the tracking flag before the fetch starts.
        controller.getSdkContext().getLogger().setCreateParams(new LiveCreateParams(controller, liveTitle, liveDescription, enableComment, tags, liveDetail));
        controller.getSdkContext().getLogger().setTrackingEnabled(gdataEvent);

        liveIdFetchTask.execute();
    }

    @Override
    public final void onError(final ApiErrorCode errorCode) {

        // This calls showLoading on error, unlike the channel flow, which calls hideLoading.
        controller.liveCreateView.showLoading();

        controller.showErrorDialog(errorCode);
    }

}
