/*
 * Back-button handler for the live menu's page flipper: unless the flipper already shows the
 * control frame, it slides back one page and then has LiveMenuView report the camera preview
 * bounds again.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.animation.SlideAnimations;

final class BackClickListener extends GuardedClickListener {

    final LiveMenuView menuView;

    BackClickListener(LiveMenuView menuView, GuardedClickListener.ClickGuard clickGuard) {

        super(clickGuard);

        this.menuView = menuView;
    }

    @Override
    protected final void addChildView(View view) {

        if (menuView.viewFlipper.getCurrentView().getId()
                == R.id.niconico_sdk_prefix_livemenuview_control_frame) {
            return;
        }

        menuView.viewFlipper.setInAnimation(SlideAnimations.slideInFromLeft());
        menuView.viewFlipper.setOutAnimation(SlideAnimations.slideOutToRight());
        // The bounds update must come after showPrevious, because updateCameraPreviewBounds
        // returns early unless the flipper's current view is the control frame.
        menuView.viewFlipper.showPrevious();
        menuView.updateCameraPreviewBounds();
    }
}
