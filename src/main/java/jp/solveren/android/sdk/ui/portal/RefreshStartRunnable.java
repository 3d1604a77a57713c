/*
 * Turns the refresh spinner on when run; the view posts it from its constructor so the spinner
 * shows while the first loads run.
 */
package jp.solveren.android.sdk.ui.portal;

final class RefreshStartRunnable implements Runnable {

    final PortalProgramsView owner;

    RefreshStartRunnable(PortalProgramsView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.refreshLayout.setRefreshing(true);
    }
}
