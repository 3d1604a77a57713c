/*
 * Builds the channel live screen from a layout. The account row shows the nickname and reports
 * taps. A selector lists the given channels and starts on the first, and the program details
 * follow the selection through the selector's itemChangedListener. The start button saves the
 * camera and microphone switches into the session clock's device status, then passes the selected
 * ChannelInfo to the listener. Both buttons use GuardedClickListener with this view as the
 * ClickGuard; isClickAllowed is false while the loading view is visible or a show or hide
 * transition is running.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.HeaderButtonView;

/**
 * チャンネル生放送の選択画面です。
 * Shows the user's channel programs; the chosen program's title, description and times are
 * shown below the selector, and the start button hands it to the listener.
 */
public final class LiveChannelView extends HeaderButtonView implements GuardedClickListener.ClickGuard {

    /**
     * チャンネル選択画面のイベントを受け取るリスナーです。
     */
    public interface LiveChannelViewListener {
        void onAccountClicked();

        void onChannelSelected(ChannelInfo channelInfo);
    }

    /**
     * Null until setSdkLiveChannelViewListener is called; both click handlers do nothing while it
     * is null.
     */
    LiveChannelViewListener listener;

    /**
     * Package-visible so the nested click listeners can read the current item.
     */
    final SdkLiveCommunitySelectorView channelSelector;

    final SdkLiveCameraMicSelectorView cameraMicSelector;

    final ServiceProvider session;

    private final View loadingView;

    private final TextView titleView;

    private final TextView descriptionView;

    private final TextView startTimeView;

    private final TextView endTimeView;

    /**
     * True from onShowStart to onShowEnd and from onHideStart to onHideEnd; while it is true,
     * isClickAllowed refuses clicks.
     */
    private boolean inProgress;

    public LiveChannelView(Activity context, ServiceProvider session, List<ChannelInfo> channels, ViewTransition account) {
        super(context);
        this.session = session;
        // Requests the back button; SdkHeaderView shows it only if there is also a previous screen
        // or this view implements HeaderOptions.
        setHeaderButtonEnabled(HeaderButton.HOME_AS_UP);

        inflate(context, R.layout.niconico_sdk_prefix_livechannelview, this);
        loadingView = findViewById(R.id.niconico_sdk_prefix_loadingview);

        ((TextView) findViewById(R.id.niconico_sdk_prefix_live_menu_account_name)).setText(account.getNickname());
        findViewById(R.id.niconico_sdk_prefix_live_menu_account).setOnClickListener(new AccountClickListener(this));

        titleView = (TextView) findViewById(R.id.niconico_sdk_prefix_livechannelview_title);
        descriptionView = (TextView) findViewById(R.id.niconico_sdk_prefix_livechannelview_description);
        startTimeView = (TextView) findViewById(R.id.niconico_sdk_prefix_livechannelview_start_time);
        endTimeView = (TextView) findViewById(R.id.niconico_sdk_prefix_livechannelview_end_time);

        cameraMicSelector = (SdkLiveCameraMicSelectorView) findViewById(R.id.niconico_sdk_prefix_livechannelview_camera_mic_selector);
        cameraMicSelector.setup(context, session);

        channelSelector = (SdkLiveCommunitySelectorView) findViewById(R.id.niconico_sdk_prefix_livechannelview_channel_selector);
        channelSelector.setTitle(context.getString(R.string.niconico_sdk_prefix_livechannelview_channel));
        // Assigned before the items are set so that selection changes refresh the details.
        // showProgram is also called directly afterwards, so the first channel's details appear
        // whatever setItemsAndSelect does with the listener.
        channelSelector.itemChangedListener = new Runnable() {
            @Override
            public void run() {
                showProgram();
            }
        };
        // Index 0 selects the first channel of the list.
        channelSelector.setItemsAndSelect(channels, 0);
        showProgram();

        ((Button) findViewById(R.id.niconico_sdk_prefix_livechannelview_start_live_channel))
                .setOnClickListener(new StartChannelClickListener(this));
    }

    /**
     * 選択中の番組の情報を表示します。
     */
    void showProgram() {
        // With nothing selected this returns early and leaves the previous texts as they were.
        final ChannelInfo channel = (ChannelInfo) channelSelector.getCurrentItem();
        if (channel == null) {
            return;
        }
        titleView.setText(channel.getTitle());
        descriptionView.setText(channel.getDescription());
        startTimeView.setText(formatTime(channel.getBeginTime()));
        endTimeView.setText(formatTime(channel.getEndTime()));
    }

    /**
     * A null time shows as empty text. Otherwise the time is formatted with the date pattern from
     * the string resources in the default locale.
     */
    private String formatTime(Calendar time) {
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat(getContext().getString(R.string.niconico_sdk_prefix_livechannelview_date_format),
                Locale.getDefault()).format(time.getTime());
    }

    public void setSdkLiveChannelViewListener(LiveChannelViewListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    @Override
    public boolean isClickAllowed() {
        // Both conditions must hold. For example, after showLoading every guarded click is refused
        // until hideLoading or onHideEnd runs, even when no transition is running.
        return !inProgress && loadingView.getVisibility() != VISIBLE;
    }

    @Override
    public void onShowStart() {
        inProgress = true;
    }

    @Override
    public void onShowEnd() {
        inProgress = false;
    }

    @Override
    public void onHideStart() {
        inProgress = true;
    }

    @Override
    public void onHideEnd() {
        inProgress = false;
        // Clears a loading view left visible when the screen was hidden, so it no longer blocks
        // clicks.
        hideLoading();
    }

    /**
     * Stores the camera and mic choice, then hands the chosen program to the listener.
     */
    static final class StartChannelClickListener extends GuardedClickListener {
        final LiveChannelView view;

        StartChannelClickListener(LiveChannelView view) {
            super(view);
            this.view = view;
        }

        @Override
        protected void addChildView(View v) {
            // Read at click time, so it is the channel selected when the button is pressed.
            final ChannelInfo channel = (ChannelInfo) view.channelSelector.getCurrentItem();
            if (view.listener != null && channel != null) {
                // The device status is written before onChannelSelected, so the listener sees the
                // current camera and mic choice. Nothing is written when there is no listener or
                // no selected channel.
                view.session.getClock().getDeviceStatus().setCameraEnabled(view.cameraMicSelector.isCameraOn());
                view.session.getClock().getDeviceStatus().setMicrophoneEnabled(view.cameraMicSelector.isMicOn());
                view.listener.onChannelSelected(channel);
            }
        }
    }

    /**
     * Reports taps on the account row to the listener, subject to the same click guard as the
     * start button.
     */
    static final class AccountClickListener extends GuardedClickListener {
        final LiveChannelView view;

        AccountClickListener(LiveChannelView view) {
            super(view);
            this.view = view;
        }

        @Override
        protected void addChildView(View v) {
            if (view.listener != null) {
                view.listener.onAccountClicked();
            }
        }
    }
}
