/*
 * Second step of the pickup fill: merges a page of channel programs into the map shared with the
 * earlier step. It then either publishes the first ten entries to the pickup adapter and marks the
 * pickup section loaded, or hands the same map to a community load that fills the slots still
 * missing. A failed load shows at most one error dialog and still moves on to the community step,
 * so the pickup section is then completed by the community callback.
 */
package jp.solveren.android.sdk.ui.portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.live.api.VideoLike;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class ChannelLoadCallback implements ProgramLoader.ProgramListListener {

    final PortalProgramsView owner;

    /**
     * Keyed by program id; this one instance passes through the detail, channel and community
     * steps, so its size counts the unique programs gathered so far.
     */
    final LinkedHashMap channelMap;

    ChannelLoadCallback(PortalProgramsView owner, LinkedHashMap channelMap) {
        this.owner = owner;
        this.channelMap = channelMap;
    }

    @Override
    public final void onProgramListLoaded(List<ChannelItem> previousProgramList, PagedList<ChannelItem> channelProgramList) {
        for (ChannelItem item : channelProgramList.getItems()) {
            // A repeated id replaces the stored item but keeps its first position, so a duplicate
            // does not raise the count toward ten.
            channelMap.put(item.getId(), item);
        }

        if (channelMap.size() >= 10) {
            if (channelMap.size() > 0) {
                List<VideoLike> programs = new ArrayList<VideoLike>(channelMap.values());
                if (programs.size() > 10) {
                    programs = programs.subList(0, 10);
                }
                owner.pickupAdapter.setPrograms(programs);
            }
            owner.onSectionLoaded(PortalProgramsView.SectionType.PICKUP);
        } else {
            // Example: the map holds 7 after this page, so 10 - 7 = 3 is passed to the community
            // load along with the same map.
            ProgramLoader.loadTypedPrograms(owner.getContext(), owner.client, SearchTarget.COMMUNITY, 0, 10 - channelMap.size(), false,
                    new CommunityLoadCallback(owner, channelMap));
        }
    }

    @Override
    public final void onLoadError(final ApiErrors error) {
        if (!owner.isDialogShown) {
            owner.isDialogShown = true;
            ErrorDialogs.showErrorDialog(owner.getContext(), owner.client, error.getType(), new RetryClickListener(owner))
                    .show();
        }
        ProgramLoader.loadTypedPrograms(owner.getContext(), owner.client, SearchTarget.COMMUNITY, 0, 10 - channelMap.size(), false,
                new CommunityLoadCallback(owner, channelMap));
    }
}
