/*
 * Start button handler: when the twitter toggle is on it asks the view listener for a preview, if
 * a listener is set; when the toggle is off it disables the session's token store instead.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

final class StartButtonClickListener2 extends GuardedClickListener {
    final LiveCreateView owner;

    StartButtonClickListener2(LiveCreateView liveCreateView, ClickGuard clickGuard) {
        super(clickGuard);
        this.owner = liveCreateView;
    }

    @Override
    protected final void addChildView(View v) {
        // LoginStateCallback.onValidated sets this toggle from the token store's enabled flag.
        if (owner.twitterToggle.isOn()) {
            if (owner.viewListener != null) {
                owner.viewListener.onPreviewRequested();
            }
        } else {
            owner.session.getClock().getTokenStore().disable();
        }
    }
}
