/*
 * Routes events from the portal programs view. A more-click changes the PortalView's page and the
 * state of the closed-lives view, and the loaded on-air and closed lists are forwarded to the
 * search results view and the closed-lives view.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.List;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.RankingPeriod;

final class PortalDataListener implements PortalProgramsView.PortalEventListener {
    final PortalView programListView;
    final SdkPortalBaseView closedLivesView;
    final ProgramsView searchResults;

    PortalDataListener(PortalView portalView, ProgramsView programsView, SdkPortalBaseView baseView) {
        this.programListView = portalView;
        this.searchResults = programsView;
        this.closedLivesView = baseView;
    }

    @Override
    public final void onOnAirMoreClick() {
        this.programListView.updateOnLayout(true);
    }

    @Override
    public final void onOnAirLoaded(List<ChannelItem> channelItems, PagedList<ChannelItem> meta) {
        this.searchResults.setPrograms(channelItems, meta);
    }

    @Override
    public final void onClosedMoreClick() {
        // The tab and sort order are set to CLOSED and DAILY before the page change is requested,
        // so the closed-lives view is already configured when its page comes up.
        this.closedLivesView.setTab(TabType.CLOSED);
        this.closedLivesView.setClosedLivesSortOrder(RankingPeriod.DAILY);
        this.programListView.showPageOnLayout(true);
    }

    @Override
    public final void onClosedLoaded(List<ChannelItem> channelItems, PagedList<ChannelItem> meta) {
        this.closedLivesView.onClosedLivesLoaded(channelItems, meta);
    }
}
