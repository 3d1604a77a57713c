/*
 * Exposes the current contents of LiveCreateView's form widgets as a LiveCreateForm, reading each
 * value from its widget at call time; onVisible hands one of these to the logger's saveForm.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.core.api.live.LiveDetail;
import jp.solveren.android.sdk.domain.form.livecreate.LiveCreateForm;

final class LiveCreateFormData implements LiveCreateForm {

    final LiveCreateView liveCreateView;

    LiveCreateFormData(LiveCreateView liveCreateView) {
        this.liveCreateView = liveCreateView;
    }

    @Override
    public String getTitle() {
        return liveCreateView.titleEdit.getText().toString();
    }

    @Override
    public String getDescription() {
        return liveCreateView.descriptionEdit.getText().toString();
    }

    @Override
    public boolean isTimeshiftEnabled() {
        return liveCreateView.timeshiftSwitch.isChecked();
    }

    @Override
    public boolean isCommunityOnly() {
        return liveCreateView.permittedAudienceSwitch.isChecked();
    }

    @Override
    public LiveDetail getCommunity() {
        // The cast assumes the selector holds LiveDetail items, as onCommunitiesLoaded gives it.
        return (LiveDetail) liveCreateView.communitySelector.getCurrentItem();
    }
}
