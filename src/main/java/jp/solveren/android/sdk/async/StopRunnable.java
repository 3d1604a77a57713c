/*
 * Reports success to the adapter's listener when run, with no arguments.
 */
package jp.solveren.android.sdk.async;

final class StopRunnable implements Runnable {
    final HandlerListenerAdapter owner;
    StopRunnable(HandlerListenerAdapter owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        this.owner.listener.onSuccess();
    }
}
