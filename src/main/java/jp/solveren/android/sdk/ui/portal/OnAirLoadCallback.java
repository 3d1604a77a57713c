/*
 * Fills the on-air section from the recommended-programs load. Any previous list stays in front,
 * at most four fetched items follow, the adapter receives the combined list, and the view's event
 * listener hears about it when it is not empty. Success and failure both mark the on-air section
 * loaded.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class OnAirLoadCallback implements ProgramLoader.ProgramListListener {

    final PortalProgramsView owner;

    OnAirLoadCallback(PortalProgramsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgramListLoaded(List<ChannelItem> previousProgramList, PagedList<ChannelItem> onAirList) {
        List<ChannelItem> items = new ArrayList<ChannelItem>();
        if (previousProgramList != null) {
            items.addAll(previousProgramList);
        }

        if (onAirList.getItems().size() > 0) {
            List<ChannelItem> onAirs = onAirList.getItems();
            // Example: 9 fetched items with 2 previous ones give a list of 6: the 2 previous
            // items, then the first 4 fetched.
            if (onAirs.size() > 4) {
                onAirs = onAirs.subList(0, 4);
            }
            items.addAll(onAirs);
        }

        owner.onAirAdapter.setItems(items);
        if (!items.isEmpty() && owner.eventListener != null) {
            owner.eventListener.onOnAirLoaded(previousProgramList, onAirList);
        }
        owner.onSectionLoaded(PortalProgramsView.SectionType.ONAIR_LIVES);
    }

    @Override
    public final void onLoadError(ApiErrors error) {
        // Marking the section first keeps the spinner from waiting on a failed load; the adapter's
        // items are left unchanged.
        owner.onSectionLoaded(PortalProgramsView.SectionType.ONAIR_LIVES);
        if (!owner.isDialogShown) {
            owner.isDialogShown = true;
            ErrorDialogs.showErrorDialog(owner.getContext(), owner.client, error.getType(), new RetryClickListener(owner))
                    .show();
        }
    }
}
