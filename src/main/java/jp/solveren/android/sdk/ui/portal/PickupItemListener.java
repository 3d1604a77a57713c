/*
 * Opens the watch page for a tapped pickup program, reaching the context through the init
 * listener's owner view.
 */
package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.live.api.VideoLike;
import jp.solveren.android.sdk.ui.portal.launcher.AppLauncher;

final class PickupItemListener implements PickupProgramAdapter.OnPickupProgramClickListener {

    final PickupInitListener owner;

    PickupItemListener(PickupInitListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgramClick(VideoLike program) {
        AppLauncher.launchWatchPage(owner.owner.getContext(), program.getId());
    }
}
