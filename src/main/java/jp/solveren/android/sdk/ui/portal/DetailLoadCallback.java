/*
 * First step of the pickup fill when program ids were given: stores the fetched programs by id. If
 * ten or more are gathered, it publishes the first ten and marks the pickup section loaded;
 * otherwise the owner loads channel programs into the same map. A failure shows at most one dialog
 * and goes on to the channel step with whatever the map already holds.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.VideoLike;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class DetailLoadCallback implements ProgramLoader.ProgramLoadCallback {

    final PortalProgramsView owner;

    final LinkedHashMap detailMap;

    DetailLoadCallback(PortalProgramsView owner, LinkedHashMap detailMap) {
        this.owner = owner;
        this.detailMap = detailMap;
    }

    @Override
    public final void onProgramsLoaded(PagedList<VideoLike> pickupVideoLikeList) {
        for (VideoLike item : pickupVideoLikeList.getItems()) {
            detailMap.put(item.getId(), item);
        }

        // Example: 12 unique programs fetched means the first 10 are shown and the section is
        // done; 6 means loadChannels passes 10 - 6 = 4.
        if (detailMap.size() >= 10) {
            if (detailMap.size() > 0) {
                List<VideoLike> programs = new ArrayList<VideoLike>(detailMap.values());
                if (programs.size() > 10) {
                    programs = programs.subList(0, 10);
                }
                owner.pickupAdapter.setPrograms(programs);
            }
            owner.onSectionLoaded(PortalProgramsView.SectionType.PICKUP);
        } else {
            owner.loadChannels(detailMap);
        }
    }

    @Override
    public final void onLoadError(final ApiErrors error) {
        if (!owner.isDialogShown) {
            owner.isDialogShown = true;
            ErrorDialogs.showErrorDialog(owner.getContext(), owner.client, error.getType(), new RetryClickListener(owner))
                    .show();
        }
        owner.loadChannels(detailMap);
    }
}
