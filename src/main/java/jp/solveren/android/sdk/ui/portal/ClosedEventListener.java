/*
 * Routes clicks in the closed-lives list: a footer tap goes to the view's event listener, and an
 * item tap opens the watch page for that item's id.
 */
package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.ui.portal.launcher.AppLauncher;

final class ClosedEventListener implements PortalAdapter.PortalAdapterListener {

    final PortalProgramsView owner;

    ClosedEventListener(PortalProgramsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFooterClick() {
        owner.eventListener.onClosedMoreClick();
    }

    @Override
    public final void onItemClick(ChannelItem item) {
        AppLauncher.launchWatchPage(owner.getContext(), item.getId());
    }
}
