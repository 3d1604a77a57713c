/*
 * Posted to the UI thread by setStateListener. It builds a LiveDefaultView from the controller's
 * activity, provider, handler and view factory, then shows it through showDialog.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.ui.LiveDefaultView;

final class ShowResultDialogRunnable implements Runnable {
    final PublishController controller;
    final NicoNico2.StateListener callback;

    ShowResultDialogRunnable(PublishController controller, NicoNico2.StateListener callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // ResultDialogCallback is the dismiss listener, so the caller's callback is answered only
        // after the dialog goes away.
        controller.showDialog(new LiveDefaultView(controller.activity,
                controller.sdkContext, controller.handler, controller.createCommentListener()),
                new ResultDialogCallback(this));
    }
}
