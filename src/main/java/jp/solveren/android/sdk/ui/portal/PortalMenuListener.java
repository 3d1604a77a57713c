/*
 * Handles the menu view's events for PortalRootView by choosing what the view switcher's first
 * slot shows and then revealing that slot. A search puts a new SearchResultProgramsView in the
 * first slot. The close, menu and search-open actions put the program list back if it was
 * replaced, pick a page on it, and switch to the first view.
 */
package jp.solveren.android.sdk.ui.portal;

final class PortalMenuListener implements SdkPortalMenuView.RightViewListener {
    final PortalRootView portal;

    PortalMenuListener(PortalRootView portalRootView) {
        this.portal = portalRootView;
    }

    @Override
    public final void onShown() {
        this.portal.viewSwitcher.showFirstView();
    }

    @Override
    public final void onSearch(String keyword) {
        // A new results view is created for each search and replaces whatever occupied the first
        // slot.
        SearchResultProgramsView viewNew = new SearchResultProgramsView(this.portal.getContext(), this.portal.session, keyword);
        this.portal.viewSwitcher.set1stView(viewNew);
        this.portal.viewSwitcher.showFirstView();
    }

    @Override
    public final void onClose() {
        // The identity check means set1stView runs only when another view, such as a search
        // results view, has taken the program list's place.
        if (this.portal.viewSwitcher.get1stView() != this.portal.programListView) {
            this.portal.viewSwitcher.set1stView(this.portal.programListView);
        }
        this.portal.programListView.initPagesOnLayout();
        this.portal.viewSwitcher.showFirstView();
    }

    @Override
    public final void onMenuAction() {
        if (this.portal.viewSwitcher.get1stView() != this.portal.programListView) {
            this.portal.viewSwitcher.set1stView(this.portal.programListView);
        }
        this.portal.programListView.showPageOnLayout(false);
        this.portal.viewSwitcher.showFirstView();
    }

    @Override
    public final void onSearchOpened() {
        if (this.portal.viewSwitcher.get1stView() != this.portal.programListView) {
            this.portal.viewSwitcher.set1stView(this.portal.programListView);
        }
        this.portal.programListView.updateOnLayout(false);
        this.portal.viewSwitcher.showFirstView();
    }

    @Override
    public final void onSearchClosed() {
        // The loading overlay stays up until onSearchCleared hides it.
        this.portal.showLoading();
    }

    @Override
    public final void onSearchCleared() {
        this.portal.hideLoading();
    }
}
