/*
 * Calls onSuccess on the SendTask's listener when run on the task's handler.
 */
package jp.solveren.android.sdk.async;

final class SuccessNotifier implements Runnable {
    final SendTask owner;
    SuccessNotifier(SendTask owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        this.owner.listener.onSuccess();
    }
}
