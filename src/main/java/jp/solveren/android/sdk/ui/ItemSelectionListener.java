/*
 * Selection callback that delivers a channel, its live summary and a live ticket together, or an
 * error message instead.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveSummary;
import jp.solveren.android.sdk.core.api.live.LiveTicket;

interface ItemSelectionListener {
    
    void onItemSelected(ChannelInfo channelInfo, LiveSummary programInfo, LiveTicket liveTicket);

    void onError(String message);
}
