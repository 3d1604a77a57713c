/*
 * Reload-user-info handler for LogoutView. It shows the loading overlay, which keeps the panel's
 * other guarded clicks disallowed. It then starts a SendTask with an UPDATE_USER request on the
 * owner's activity, SDK context and handler, and reports the result to a UserInfoReloadListener
 * for the same owner.
 */
package jp.solveren.android.sdk.ui.account;

import android.view.View;

import jp.solveren.android.sdk.async.SendTask;
import jp.solveren.android.sdk.login.session.BaseRequest;
import jp.solveren.android.sdk.login.session.BaseRequest.RequestType;
import jp.solveren.android.sdk.ui.GuardedClickListener;

final class ReloadUserInfoClickListener extends GuardedClickListener {
    final LogoutView owner;
    ReloadUserInfoClickListener(LogoutView logoutView,
        ClickGuard clickGuard) {
        super(clickGuard);

        owner = logoutView;
    }

    @Override
    protected final void addChildView(final View view) {
        // Set before the task starts, so a second tap arriving while the request runs finds the
        // overlay visible.
        owner.loadingView.setVisibility(View.VISIBLE);

        final SendTask task = new SendTask(owner.activity,
            owner.sdkContext,
            new BaseRequest(RequestType.UPDATE_USER),
            owner.handler);
        task.setListener(new UserInfoReloadListener(owner));
        task.execute();
    }
}
