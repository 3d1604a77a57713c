/*
 * Holds the views of one live program row and fills them from a ChannelItem in bind. Each bind
 * cancels the previous thumbnail download, clears the image and starts a new ThumbnailLoadTask,
 * which writes back into the thumbnail field when it finishes. Text, access labels, counts and
 * status views are set next. The status views are hidden first, and only those the current status
 * needs are shown again, because a recycled holder keeps the state of its previous row.
 */
package jp.solveren.android.sdk.ui.portal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.BitmapLoadTask;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.SearchTarget;

public final class LiveItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-visible so ThumbnailLoadTask can set the loaded or fallback image on it.
     */
    final ImageView thumbnail;
    private final TextView title;
    private final TextView startTime;
    private final TextView elapsedTime;
    private final TextView closedLabel;
    private final TextView memberOnlyLabel;
    private final TextView channelLabel;
    private final ImageView onAirIcon;
    private final ImageView timeshiftIcon;
    private final TextView viewCount;
    private final TextView commentCount;
    private final TextView latestComment;

    /**
     * Built once per holder from a pattern kept in string resources, with the default locale, and
     * used to format the start time.
     */
    private final SimpleDateFormat dateFormat;

    /**
     * The download in flight for this holder, kept so the next bind can cancel it before a
     * recycled row shows a stale thumbnail.
     */
    private BitmapLoadTask thumbnailTask;

    public LiveItemViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_thumbnail);
        title = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_title);
        startTime = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_start_time);
        elapsedTime = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_elapsed_time);
        closedLabel = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_closed);
        memberOnlyLabel = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_memberonly);
        channelLabel = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_channel);
        onAirIcon = (ImageView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_status_onair);
        timeshiftIcon = (ImageView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_status_timeshift);
        viewCount = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_view_count);
        commentCount = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_comment_count);
        latestComment = (TextView) itemView.findViewById(R.id.niconico_sdk_prefix_portal_live_item_latest_comment);

        String formatString = itemView.getContext().getString(R.string.niconico_sdk_prefix_portal_live_list_start_time);
        dateFormat = new SimpleDateFormat(formatString);
    }

    /**
     * Gives the whole minutes passed since time: for 75 minutes, 75.
     */
    private static long elapsedMinutes(long time) {
        // Integer division truncates: 119,999 ms gives 1, not 2. A start time more than a minute
        // in the future gives a negative count.
        return (System.currentTimeMillis() - time) / 60000L;
    }

    // Fade-in used when a thumbnail (or its placeholder) is shown.
    static Animation createFadeInAnimation() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(120L);
        return animation;
    }

    public final void bind(ChannelItem channelItem) {
        // Uses the preferred thumbnail URL and falls back to the plain one when it is null.
        String thumbnailUrl = channelItem.getPreferredThumbnailUrl() != null
                ? channelItem.getPreferredThumbnailUrl() : channelItem.getThumbnailUrl();

        // A recycled holder may still be downloading for its previous item. Cancelling that task
        // and dropping the reference keeps the old image from landing on this row.
        if (thumbnailTask != null) {
            thumbnailTask.cancel(true);
            thumbnailTask = null;
        }
        // Resource id 0 clears the image, so the previous row's thumbnail is not shown while the
        // new one loads.
        thumbnail.setImageResource(0);
        thumbnailTask = new ThumbnailLoadTask(this, thumbnailUrl);
        thumbnailTask.execute();

        title.setText(channelItem.getTitle());
        startTime.setText(dateFormat.format(channelItem.getStartTime()));

        // Paid, member-only or restricted programs show a fixed notice instead of their latest
        // comment. The same three flags drive the member label below.
        if (channelItem.isPaidOnly() || channelItem.isMemberOnly() || channelItem.isRestricted()) {
            latestComment.setText(R.string.niconico_sdk_prefix_portal_live_list_only_for_members);
        } else {
            latestComment.setText(channelItem.getLatestComment());
        }

        memberOnlyLabel.setVisibility(channelItem.isMemberOnly() || channelItem.isPaidOnly() || channelItem.isRestricted() ? View.VISIBLE : View.GONE);
        channelLabel.setVisibility(channelItem.getSearchTarget() == SearchTarget.CHANNEL || channelItem.isOfficial() ? View.VISIBLE : View.GONE);
        // Hidden counts show a placeholder string instead of the number.
        if (channelItem.isViewCountHidden()) {
            viewCount.setText(R.string.niconico_sdk_prefix_portal_number_hidden);
        } else {
            viewCount.setText(String.valueOf(channelItem.getViewCount()));
        }
        if (channelItem.isCommentCountHidden()) {
            commentCount.setText(R.string.niconico_sdk_prefix_portal_number_hidden);
        } else {
            commentCount.setText(String.valueOf(channelItem.getCommentCount()));
        }
        // Resets every status view first, so a recycled row never keeps the icons of a program in
        // another state.
        onAirIcon.setVisibility(View.GONE);
        closedLabel.setVisibility(View.GONE);
        timeshiftIcon.setVisibility(View.GONE);
        elapsedTime.setVisibility(View.GONE);
        switch (channelItem.getStatus()) {
            case CLOSED:
                // A closed program shows its closed label and timeshift icon only when timeshift
                // is available. Otherwise all status views stay hidden.
                if (channelItem.isTimeshiftAvailable()) {
                    closedLabel.setVisibility(View.VISIBLE);
                    timeshiftIcon.setVisibility(View.VISIBLE);
                }
                break;
            case ON_AIR:
                // Picks the singular string for 0 or 1 elapsed minutes and the plural one from 2
                // on. For example, 90 seconds gives 1 and the singular; 5 minutes gives the
                // plural.
                int stringId = elapsedMinutes(channelItem.getStartTime().getTime()) < 2 ?
                        R.string.niconico_sdk_prefix_portal_live_list_minute_has_passed :
                        R.string.niconico_sdk_prefix_portal_live_list_minutes_has_passed;
                elapsedTime.setText(itemView.getContext().getString(stringId, String.valueOf(elapsedMinutes(channelItem.getStartTime().getTime()))));
                elapsedTime.setVisibility(View.VISIBLE);
                onAirIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
