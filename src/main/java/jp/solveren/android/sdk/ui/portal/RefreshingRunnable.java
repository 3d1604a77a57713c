/*
 * Applies a spinner state to the refresh layout when run from that layout's message queue, where
 * setRefreshing posts it.
 */
package jp.solveren.android.sdk.ui.portal;

final class RefreshingRunnable implements Runnable {
	final AbstractProgramsView view;
	final boolean refreshing;

	RefreshingRunnable(final AbstractProgramsView v, final boolean refresh) {
		view = v;
		refreshing = refresh;
	}

	@Override
	public final void run() {
		view.refreshLayout.setRefreshing(refreshing);
	}
}
