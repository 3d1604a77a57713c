/*
 * Moves content-load results onto the owner's Handler: each callback posts a task to it instead of
 * acting directly, so the follow-up runs on that handler's thread rather than the loader's, with
 * the error code carried inside the posted task.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.network.ApiErrors;

/**
 * PublishControllerとリスナーインタフェースの間のアダプタ
 */
final class HandlerListenerAdapter implements ContentLoadTask.TaskListener {

    final PublishController owner;
    final NicoNico2.MessageListener listener;

    HandlerListenerAdapter(final PublishController owner, final NicoNico2.MessageListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        owner.handler.post(new StopRunnable(HandlerListenerAdapter.this));
    }

    @Override
    public void onError(ApiErrors.ApiErrorCode code) {
        owner.handler.post(new ErrorMessageTask(HandlerListenerAdapter.this, code));
    }
}
