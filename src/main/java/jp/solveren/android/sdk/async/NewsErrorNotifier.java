/*
 * Handler-posted Runnable that reports a failed news load to the task's listener. The stored error
 * code is not passed on, because onError takes no argument.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.network.ApiErrors;

final class NewsErrorNotifier implements Runnable {

    final NewsLoader.NewsLoadTask task;

    final ApiErrors.ApiErrorCode error;

    NewsErrorNotifier(NewsLoader.NewsLoadTask task, ApiErrors.ApiErrorCode error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        task.listener.onError();
    }
}
