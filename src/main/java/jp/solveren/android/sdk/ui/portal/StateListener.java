/*
 * Handles the header's start-publish click by setting looping to true on the NicoNico2 instance
 * returned by getInstance; nothing on the view changes.
 */
package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.async.NicoNico2;

final class StateListener implements TopHeaderAdapter.OnStartPublishListener {

    final PortalProgramsView owner;

    StateListener(PortalProgramsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onStartPublishClick() {
        NicoNico2.getInstance().setLooping(true);
    }
}
