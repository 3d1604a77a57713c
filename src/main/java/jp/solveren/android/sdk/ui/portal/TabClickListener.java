/*
 * On a tab click, stores the tab, swaps in its list and starts that list's first load if it has
 * none yet.
 */
package jp.solveren.android.sdk.ui.portal;

final class TabClickListener implements SdkPortalTabView.OnTabClickListener {
	final SdkPortalBaseView view;

	TabClickListener(final SdkPortalBaseView v) {
		view = v;
	}

	@Override
	public final void onTabClick(final int index) {
		view.tabState.setTab(index);
		view.setCurrentProgramsView(index);

		if (!view.getCurrentProgramsView().isFirstLoaded()) {
			view.getCurrentProgramsView().refresh();
		}
	}
}
