/*
 * Forwards a click on the account menu to the registered view listener's onAccountMenuClicked, and
 * does nothing when no listener is set; the view itself serves as the ClickGuard.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;

final class AccountMenuClickListener extends GuardedClickListener {

    final LiveCreateView liveCreateView;

    AccountMenuClickListener(LiveCreateView liveCreateView, ClickGuard clickGuard) {
        super(clickGuard);
        this.liveCreateView = liveCreateView;
    }

    @Override
    protected void addChildView(View view) {
        if (liveCreateView.viewListener != null) {
            liveCreateView.viewListener.onAccountMenuClicked();
        }
    }
}
