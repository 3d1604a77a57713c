/*
 * Receives the steps of LiveCreateTask and applies them to the form on LiveCreateView.
 * onCreateEnabled fills and unlocks the form for a new program and marks the channel ready.
 * onProgramSelected switches the view into resume mode, onOverlapChecking clears the ready flag,
 * and onCreateDisabled ends loading and marks details as loaded. Request errors go to the error
 * listener's onRequestError.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveDetail;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.core.network.settings.publish.PublishSettings;

final class LiveCreateDataCallback implements LiveCreateTask.LiveCreateListener {

    final LiveCreateView liveCreateView;

    LiveCreateDataCallback(LiveCreateView liveCreateView) {
        this.liveCreateView = liveCreateView;
    }

    @Override
    public void onCreateEnabled() {
        // A fresh start listener is kept on the view so that updateStartButton can put it back on
        // the button later.
        liveCreateView.startClickListener = new StartButtonClickListener(liveCreateView, liveCreateView);
        liveCreateView.startButton.setText(R.string.niconico_sdk_prefix_livecreateview_live_create);
        liveCreateView.startButton.setOnClickListener(liveCreateView.startClickListener);
        liveCreateView.descriptionEdit.setTextColor(liveCreateView.getResources().getColor(R.color.niconico_sdk_prefix_text_dark));
        liveCreateView.titleEdit.setTextColor(liveCreateView.getResources().getColor(R.color.niconico_sdk_prefix_text_dark));

        final PublishSettings settings = liveCreateView.session.getLogger().getPublishSettings();

        // The title the game gives (NicoNico#showPublishViewWithTitle) wins over the saved one.
        String title = liveCreateView.session.getSigner().getContentInfo().getTitle();
        // Falls back to the saved publish settings and then to a default built from the account
        // nickname; for example, with no given title and a saved title, the saved one is used.
        if (title == null) {
            title = settings.getTitle();
        }
        // When no title was given or saved, a default built from the account name is used; selectedAccount
        // must already be set here.
        if (title == null) {
            title = liveCreateView.getContext().getString(R.string.niconico_sdk_prefix_livecreateview_default_title, liveCreateView.selectedAccount.getNickname());
        }
        // Whichever source wins, the text passes through LiveCreateValidator.limitTitle before it
        // reaches the field.
        liveCreateView.titleEdit.setText(LiveCreateValidator.limitTitle(title));

        String desc = liveCreateView.session.getSigner().getContentInfo().getDescription();
        // The description uses the same order as the title (content info, then saved settings,
        // then a nickname-based default) and is passed through limitDescription.
        if (desc == null) {
            desc = settings.getDescription();
        }
        if (desc == null) {
            desc = liveCreateView.getContext().getString(R.string.niconico_sdk_prefix_livecreateview_default_description, liveCreateView.selectedAccount.getNickname());
        }
        liveCreateView.descriptionEdit.setText(LiveCreateValidator.limitDescription(desc));

        final LiveDetail community = settings.getCommunity();
        // An empty saved community id leaves the selector's current item as it is.
        if (!community.getId().isEmpty()) {
            liveCreateView.communitySelector.setCurrentItem(community);
        }
        liveCreateView.timeshiftSwitch.setChecked(settings.isTimeshiftEnabled());
        final boolean audienceAllowed = settings.isCommunityOnly();
        liveCreateView.permittedAudienceSwitch.setChecked(audienceAllowed);

        // Restores the saved expanded or collapsed state of the detail section, with the arrow
        // pointing up when expanded and down when collapsed.
        if (settings.isDetailShown()) {
            liveCreateView.detailView.expand();
            liveCreateView.detailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_up);
        } else {
            liveCreateView.detailView.collapse();
            liveCreateView.detailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_down);
        }

        // The inputs are unlocked here because setLiveResumeMode disables them; channelReady then
        // lets onVisible save the form.
        liveCreateView.titleEdit.setEnabled(true);
        liveCreateView.descriptionEdit.setEnabled(true);
        liveCreateView.twitterToggle.setEnabled(true);
        liveCreateView.communitySelector.setEnabled(true);
        liveCreateView.timeshiftSwitch.setEnabled(true);
        liveCreateView.permittedAudienceSwitch.setEnabled(true);
        liveCreateView.channelReady = true;
    }

    @Override
    public void onCommunitiesLoaded(List<LiveDetail> items) {
        final LiveDetail lastUsedCommunity = liveCreateView.session.getLogger().getPublishSettings().getCommunity();
        // indexOf relies on LiveDetail equality; if the last used community is not in the list,
        // the first item is selected, so a list of three without it selects index 0.
        int index = items.indexOf(lastUsedCommunity);
        if (index < 0) {
            index = 0;
        }
        liveCreateView.communitySelector.setItemsAndSelect(items, index);
    }

    @Override
    public void onProgramSelected(ChannelInfo program) {
        liveCreateView.setLiveResumeMode(program);
    }

    @Override
    public void onCreateError(ApiErrors.ApiErrorCode errorCode) {
        if (liveCreateView.errorListener != null) {
            liveCreateView.errorListener.onRequestError(errorCode);
        }
    }

    @Override
    public void onOverlapChecking() {
        // Clearing the flag stops onVisible from saving the form while the overlap check runs.
        liveCreateView.channelReady = false;
    }

    @Override
    public void onCreateDisabled() {
        liveCreateView.hideLoading();
        liveCreateView.detailLoaded = true;
    }
}
