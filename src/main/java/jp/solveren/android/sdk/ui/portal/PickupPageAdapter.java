/*
 * Backs the pickup pager: setPrograms copies a program list into the adapter and refreshes it, and
 * each page is inflated from the pickup item layout and filled by PickupPageViewHolder.bind.
 * Binding starts two PickupThumbnailLoadTask image loads per page and shows live status marks only
 * for ChannelItem programs. Each holder keeps its running tasks, so rebinding a recycled page
 * cancels loads meant for the program it showed before.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.BitmapLoadTask;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.LiveStatus;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.live.api.VideoLike;

/**
 * ピックアップのページャー用Adapter。1ページに1番組を表示します。
 */
final class PickupPageAdapter extends RecyclerView.Adapter<PickupPageAdapter.PickupPageViewHolder> {

    /**
     * Owned by the adapter; setPrograms copies into it, so later edits to the caller's list are
     * not seen until the next setPrograms.
     */
    private final List<VideoLike> programs = new ArrayList<VideoLike>();

    /**
     * 表示する番組一覧を設定します。
     *
     * @param programs  表示する番組リスト
     */
    final void setPrograms(List<VideoLike> programs) {
        this.programs.clear();
        this.programs.addAll(programs);
        // Every visible page is rebound, which also cancels and restarts its image loads.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return programs.size();
    }

    @Override
    public final PickupPageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PickupPageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.niconico_sdk_prefix_portal_programs_topview_pickup_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(PickupPageViewHolder holder, int position) {
        // The position indexes programs directly, so it must be below getItemCount.
        holder.bind(programs.get(position));
    }

    /**
     * One pickup page. Status marks and the start time are shown for live programs only; a video
     * shows its title and images.
     */
    static final class PickupPageViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView onAirTime;
        private final TextView statusOfficial;
        private final TextView statusChannel;
        private final ImageView thumbnailLarge;
        private final ImageView thumbnailLargeBackground;
        private final ImageView thumbnailSmall;
        private final ImageView statusLive;
        private final ImageView statusTimeshift;

        /**
         * Built once per holder from a pattern held in a string resource, then reused for every
         * program the holder shows.
         */
        private final SimpleDateFormat dateFormat;

        /**
         * Kept so the next bind of this holder can cancel a load that is still running.
         */
        private BitmapLoadTask largeTask;
        private BitmapLoadTask smallTask;

        PickupPageViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_programs_topview_pickup_item_title);
            onAirTime = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_programs_topview_pickup_item_onair_time);
            statusOfficial = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_programs_topview_pickup_item_status_official);
            statusChannel = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_programs_topview_pickup_item_status_channel);
            thumbnailLarge = (ImageView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_programs_topview_pickup_item_thumbnail_large);
            thumbnailLargeBackground = (ImageView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_programs_topview_pickup_item_thumbnail_large_background);
            thumbnailSmall = (ImageView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_programs_topview_pickup_item_thumbnail_small);
            statusLive = (ImageView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_programs_topview_pickup_item_status_live);
            statusTimeshift = (ImageView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_topview_pickup_item_onair_status_timeshift);

            dateFormat = new SimpleDateFormat(
                    itemView.getContext().getString(R.string.niconico_sdk_prefix_portal_top_pickup_start_time));
        }

        final void bind(VideoLike program) {
            title.setText(program.getTitle());

            // A recycled page may still be loading the images of an earlier program; those loads
            // are cancelled so they cannot overwrite this page.
            if (largeTask != null) {
                largeTask.cancel(true);
            }
            if (smallTask != null) {
                smallTask.cancel(true);
            }
            // Images are cleared before the new loads start, so the last program's pictures never
            // show under this title while loading.
            thumbnailLarge.setImageResource(0);
            thumbnailLargeBackground.setImageResource(0);
            thumbnailSmall.setImageResource(0);
            // The large image prefers the picture and falls back to the thumbnail.
            String largeUrl = program.getPictureUrl() != null ? program.getPictureUrl() : program.getThumbnailUrl();
            // One task fills both the large view and its background with the same bitmap, or with
            // the no-image icon on failure.
            largeTask = new PickupThumbnailLoadTask(largeUrl, thumbnailLarge, thumbnailLargeBackground);
            largeTask.execute();
            // The small view always uses the thumbnail URL, even when the large one uses the
            // picture.
            smallTask = new PickupThumbnailLoadTask(program.getThumbnailUrl(), thumbnailSmall);
            smallTask.execute();

            // Every mark is reset first, because recycled pages keep the state of the last program.
            onAirTime.setText("");
            statusLive.setVisibility(View.GONE);
            statusTimeshift.setVisibility(View.GONE);
            statusOfficial.setVisibility(View.GONE);
            statusChannel.setVisibility(View.GONE);
            // Any other VideoLike keeps the empty time and the hidden marks set above.
            if (program instanceof ChannelItem) {
                ChannelItem item = (ChannelItem) program;
                // The line reads the prefix string, a space, then the start time formatted with
                // dateFormat.
                onAirTime.setText(itemView.getContext().getString(R.string.niconico_sdk_prefix_portal_top_pickup_start_time_prefix)
                        + " " + dateFormat.format(item.getStartTime()));
                statusOfficial.setVisibility(item.isOfficial() ? View.VISIBLE : View.GONE);
                statusChannel.setVisibility(item.getSearchTarget() == SearchTarget.CHANNEL ? View.VISIBLE : View.GONE);
                // Live and timeshift marks exclude each other; for example, CLOSED with no
                // timeshift shows neither, and any status other than ON_AIR or CLOSED shows
                // neither.
                if (item.getStatus() == LiveStatus.ON_AIR) {
                    statusLive.setVisibility(View.VISIBLE);
                } else if (item.getStatus() == LiveStatus.CLOSED && item.isTimeshiftAvailable()) {
                    statusTimeshift.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
