/*
 * Handler-posted Runnable that delivers a PublishCapability to the ValidationTask's listener on
 * the Handler's thread. ValidationTask posts it only when that listener is non-null.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.publish.capability.PublishCapability;

final class ValidationResultNotifier implements Runnable {

    final LiveSupportValidator.ValidationTask task;

    final PublishCapability result;

    ValidationResultNotifier(LiveSupportValidator.ValidationTask task, PublishCapability result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.listener.onResult(result);
    }
}
