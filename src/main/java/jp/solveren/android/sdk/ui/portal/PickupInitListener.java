/*
 * Runs on the first layout pass, when the view's size is known. It builds the pickup adapter at
 * that size, stacks the sections into the composite adapter, and starts the loads that complete
 * the view. The pickup chain begins with a detail fetch for the given ids, or with channel
 * programs when there are none; the on-air and closed loads run alongside it.
 */
package jp.solveren.android.sdk.ui.portal;

import android.graphics.Point;
import android.view.ViewTreeObserver;

import java.util.LinkedHashMap;
import java.util.List;

import jp.solveren.android.sdk.live.api.RankingPeriod;
import jp.solveren.android.sdk.live.api.VideoLike;

final class PickupInitListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PortalProgramsView owner;

    final List list;

    PickupInitListener(PortalProgramsView owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed at once, so later layout passes neither rebuild the adapters nor restart the
        // loads.
        owner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // 一回だけ呼ばれる
        owner.pickupAdapter = new PickupProgramAdapter(new Point(owner.getWidth(), owner.getHeight()));
        owner.pickupAdapter.setOnProgramClickListener(new PickupItemListener(this));
        // The order of addAdapter calls sets the order of the sections on screen: header, pickup,
        // on-air, closed.
        owner.contentAdapter.addAdapter(owner.stateView);
        owner.contentAdapter.addAdapter(owner.pickupAdapter);
        owner.contentAdapter.addAdapter(owner.onAirAdapter);
        owner.contentAdapter.addAdapter(owner.closedAdapter);

        // Starts empty and is shared along the chain; a size of 0 makes loadChannels pass 10.
        final LinkedHashMap<String, VideoLike> previousPrograms = new LinkedHashMap<>();
        if (list != null && list.size() != 0) {
            PickupProgramsTask pickupProgramsTask = new PickupProgramsTask(
                    list,
                    owner.getContext(),
                    owner.client,
                    new DetailLoadCallback(owner, previousPrograms));
            pickupProgramsTask.execute();
        } else {
            owner.loadChannels(previousPrograms);
        }
        ProgramLoader.loadRecommendedPrograms(owner.getContext(),owner.client, 0, true,
                new OnAirLoadCallback(owner));
        ProgramLoader.loadSortedPrograms(owner.getContext(), owner.client, RankingPeriod.DAILY, 0, true,
                new ClosedLoadCallback(owner));
    }
}
