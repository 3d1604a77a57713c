/*
 * Wraps the pickup details from PickupProgramsTask as a PagedList that reports no next page, so
 * callers treat the pickup list as complete in one page.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.List;

import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.VideoLike;

final class PickupResult implements PagedList<VideoLike> {
    final PickupProgramsTask parent;
    final List programs;

    PickupResult(PickupProgramsTask parent, List programs) {
        this.parent = parent;
        this.programs = programs;
    }

    @Override
    public boolean isHasNext() {
        return false;
    }

    @Override
    public List<VideoLike> getItems() {
        return this.programs;
    }
}
