/*
 * Routes clicks in the on-air list: a footer tap notifies the view's event listener if one is set,
 * and an item tap opens the watch page for that item's id.
 */
package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.ui.portal.launcher.AppLauncher;

final class OnAirEventListener implements PortalAdapter.PortalAdapterListener {

    final PortalProgramsView owner;

    OnAirEventListener(PortalProgramsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFooterClick() {
        if (owner.eventListener != null) {
            owner.eventListener.onOnAirMoreClick();
        }
    }

    @Override
    public final void onItemClick(ChannelItem item) {
        AppLauncher.launchWatchPage(owner.getContext(), item.getId());
    }
}
