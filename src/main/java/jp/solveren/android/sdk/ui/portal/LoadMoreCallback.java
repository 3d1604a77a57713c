/*
 * Receives the results of next-page requests and appends them through onNextPageLoaded, ignoring
 * any first-page data.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.List;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class LoadMoreCallback implements ProgramLoader.ProgramListListener {
	final AbstractProgramsView view;

	LoadMoreCallback(final AbstractProgramsView v) {
		view = v;
	}

	@Override
	public final void onProgramListLoaded(final List<ChannelItem> firstPageData,
			final PagedList<ChannelItem> pagedList) {
		view.onNextPageLoaded(pagedList);
	}

	@Override
	public final void onLoadError(final ApiErrors errors) {
		// On failure the reload footer replaces the load-more one. The scroll triggers stay idle
		// while the reload footer shows, and since page was not incremented, a retry asks for the
		// same page.
		view.adapter.hideFooters();
		view.adapter.showReload();

		// An error dialog is shown only if the session clock reports that none is already open.
		if (!view.session.getClock().isDialogShowing()) {
			ErrorDialogs.showErrorDialog(view.getContext(), view.session, errors.getError()).show();
		}
	}
}
