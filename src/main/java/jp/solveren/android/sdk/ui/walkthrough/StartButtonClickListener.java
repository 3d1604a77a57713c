/*
 * Handles the start button of WalkthroughView. A click disables the button and calls the view's
 * finish listener, and does nothing while no listener is set.
 */
package jp.solveren.android.sdk.ui.walkthrough;

import android.view.View;
import android.widget.Button;

final class StartButtonClickListener implements View.OnClickListener {

    final WalkthroughView walkthroughView;
    final Button button;

    StartButtonClickListener(WalkthroughView walkthroughView, Button button) {
        this.walkthroughView = walkthroughView;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (walkthroughView.listener != null) {
            // Disabled before the callback so repeated taps cannot report finish twice.
            button.setEnabled(false);
            walkthroughView.listener.onFinish();
        }
    }
}
