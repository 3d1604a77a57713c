/*
 * Connects adapter events back to the owning programs view. A load-more request swaps in the
 * load-more footer, which also blocks the automatic triggers, and fetches view.page through the
 * load-more callback. A program click opens its watch page by live id.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.ui.portal.launcher.AppLauncher;

final class AdapterListener implements ProgramListAdapter.ProgramListListener {
	final AbstractProgramsView view;
	final Context context;

	AdapterListener(final AbstractProgramsView v, final Context ctx) {
		view = v;
		context = ctx;
	}

	@Override
	public final void onLoadMore() {
		view.adapter.hideFooters();
		view.adapter.showLoadMore();
		view.loadPage(view.page, view.sortOrder, view.loadMoreCallback);
	}

	@Override
	public final void onProgramClicked(final ChannelItem program) {
		AppLauncher.launchWatchPage(context, program.getLiveId());
	}
}
