/*
 * Last step of the pickup fill: merges community programs into the shared map and publishes up to
 * its first ten entries, on success and on failure alike. Both paths end by marking the pickup
 * section loaded, which closes the chain started by the detail or channel step.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.VideoLike;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class CommunityLoadCallback implements ProgramLoader.ProgramListListener {

    final PortalProgramsView owner;

    final LinkedHashMap communityMap;

    CommunityLoadCallback(PortalProgramsView owner, LinkedHashMap communityMap) {
        this.owner = owner;
        this.communityMap = communityMap;
    }

    @Override
    public final void onProgramListLoaded(List<ChannelItem> previousProgramList, PagedList<ChannelItem> communityProgramList) {
        for (ChannelItem item : communityProgramList.getItems()) {
            communityMap.put(item.getId(), item);
        }

        // With an empty map setPrograms is not called, so the pickup adapter keeps the list it
        // already had.
        if (communityMap.size() > 0) {
            List<VideoLike> programs = new ArrayList<VideoLike>(communityMap.values());
            // The map keeps insertion order, so detail programs come first, then channel, then
            // community, and only the first ten are shown.
            if (programs.size() > 10) {
                programs = programs.subList(0, 10);
            }
            owner.pickupAdapter.setPrograms(programs);
        }
        owner.onSectionLoaded(PortalProgramsView.SectionType.PICKUP);
    }

    @Override
    public final void onLoadError(final ApiErrors error) {
        // コミュニティ番組の取得に失敗した
        if (!owner.isDialogShown) {
            owner.isDialogShown = true;
            ErrorDialogs.showErrorDialog(owner.getContext(), owner.client, error.getType(), new RetryClickListener(owner))
                    .show();
        }

        // On failure the programs gathered by the earlier steps are still published.
        if (communityMap.size() > 0) {
            List<VideoLike> programs = new ArrayList<VideoLike>(communityMap.values());
            if (programs.size() > 10) {
                programs = programs.subList(0, 10);
            }
            owner.pickupAdapter.setPrograms(programs);
        }
        owner.onSectionLoaded(PortalProgramsView.SectionType.PICKUP);
    }
}
