/*
 * Handles a pull-to-refresh gesture by reloading with the current sort order. Unlike refresh(), it
 * does not set the spinner, because the swipe gesture already shows it.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v4.widget.SwipeRefreshLayout;


final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final AbstractProgramsView view;

	RefreshListener(final AbstractProgramsView v) {
		view = v;
	}

	@Override
	public final void onRefresh() {
		view.firstLoaded = true;
		view.reloadPage(view.sortOrder, view.refreshCallback);
	}
}
