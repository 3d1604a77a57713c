/*
 * Fills the closed-lives section from a daily ranking load. Any previous list stays in front, at
 * most four fetched items follow, the adapter receives the combined list, and the view's event
 * listener is told when anything is shown. Success and failure both mark the section loaded, so
 * neither path keeps the refresh spinner running.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class ClosedLoadCallback implements ProgramLoader.ProgramListListener {

    final PortalProgramsView owner;

    ClosedLoadCallback(PortalProgramsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgramListLoaded(List<ChannelItem> previousProgramList, PagedList<ChannelItem> closedList) {
        List<ChannelItem> items = new ArrayList<ChannelItem>();
        if (previousProgramList != null) {
            items.addAll(previousProgramList);
        }

        if (closedList.getItems().size() > 0) {
            List<ChannelItem> closes = closedList.getItems();
            // Example: a page of 6 items adds only its first 4; a page of 3 adds all 3.
            if (closes.size() > 4) {
                closes = closes.subList(0, 4);
            }
            items.addAll(closes);
        }

        owner.closedAdapter.setItems(items);
        if (!items.isEmpty() && owner.eventListener != null) {
            // The listener gets the original, unclipped page, not the four-item cut.
            owner.eventListener.onClosedLoaded(previousProgramList, closedList);
        }
        owner.onSectionLoaded(PortalProgramsView.SectionType.CLOSED_LIVES);
    }

    @Override
    public final void onLoadError(ApiErrors error) {
        // The section is marked done before the dialog; the adapter keeps whatever list it had
        // before.
        owner.onSectionLoaded(PortalProgramsView.SectionType.CLOSED_LIVES);
        if (!owner.isDialogShown) {
            owner.isDialogShown = true;
            ErrorDialogs.showErrorDialog(owner.getContext(), owner.client, error.getType(), new RetryClickListener(owner))
                    .show();
        }
    }
}
