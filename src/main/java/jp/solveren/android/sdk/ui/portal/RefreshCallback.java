/*
 * Handles the results of first-page reloads. On success it fills the list through onPageLoaded and
 * stops the spinner; on failure it stops the spinner and reports the error.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.List;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class RefreshCallback implements ProgramLoader.ProgramListListener {
	final AbstractProgramsView view;

	RefreshCallback(final AbstractProgramsView v) {
		view = v;
	}

	@Override
	public final void onProgramListLoaded(final List<ChannelItem> firstPageData,
			final PagedList<ChannelItem> pagedList) {
		view.onPageLoaded(firstPageData, pagedList);
		view.setRefreshing(false);
	}

	@Override
	public final void onLoadError(final ApiErrors errors) {
		// An empty list goes back to the loading indicator, while rows that are already shown stay
		// visible after a failure.
		int itemCount = view.adapter.getProgramCount();
		if (itemCount == 0) {
			view.adapter.showLoading();
		}
		// The spinner is stopped on both paths, so a failed reload does not leave it running.
		view.setRefreshing(false);

		// No dialog is shown while another SDK dialog is showing.
		if (!view.session.getClock().isDialogShowing()) {
			ErrorDialogs.showErrorDialog(view.getContext(), view.session, errors.getError()).show();
		}
	}
}
