/*
 * Swipe-to-refresh handler that repeats the first-layout loads without rebuilding the adapters. It
 * clears the loaded sections, restarts the pickup chain with a new empty map, and starts the
 * on-air and closed loads again.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.LinkedHashMap;
import java.util.List;

import jp.solveren.android.sdk.live.api.RankingPeriod;
import jp.solveren.android.sdk.live.api.VideoLike;

final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {

    final PortalProgramsView view;

    final List list;

    RefreshListener2(PortalProgramsView view, List list) {
        this.view = view;
        this.list = list;
    }

    @Override
    public final void onRefresh() {
        // Cleared before any load starts, so a section left over from the last round cannot let
        // the spinner stop early.
        view.loadedSections.clear();
        // A new map each time, so programs from the last round do not count toward ten.
        final LinkedHashMap<String, VideoLike> previousPrograms = new LinkedHashMap<>();
        // The same id list the constructor built; with no ids the chain starts at channel
        // programs.
        if (list != null && list.size() != 0) {
            PickupProgramsTask pickupProgramsTask = new PickupProgramsTask(
                    list,
                    view.getContext(),
                    view.client,
                    new DetailLoadCallback(view, previousPrograms));
            pickupProgramsTask.execute();
        } else {
            view.loadChannels(previousPrograms);
        }
        ProgramLoader.loadRecommendedPrograms(view.getContext(), view.client, 0, true,
                new OnAirLoadCallback(view));
        ProgramLoader.loadSortedPrograms(view.getContext(), view.client, RankingPeriod.DAILY, 0, true,
                new ClosedLoadCallback(view));
    }
}
