/*
 * Handles the result of a login and camera-use check for the live create view. Errors and failed
 * checks hide loading and show a login error. A passed check stores the camera flag, then either
 * prompts for login with a dialog, or syncs the toggle with the token store and then shows the
 * start message or just ends loading.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.ui.dialog.DialogFactory;

/**
 * ログイン状態確認コールバック処理
 */
final class LoginStateCallback implements NicoNico2.PlayerEventListener {
    final LiveCreateView owner;

    LoginStateCallback(LiveCreateView liveCreateView) {
        this.owner = liveCreateView;
    }

    @Override
    public final void onError(ApiErrors.ApiErrorCode error) {
        owner.hideLoading();
        LiveCreateView.showLoginError(owner, error);
    }

    @Override
    public final void onValidated(boolean cameraUseForbidden) {
        // The flag is stored before the login branch, so it is kept even when the user is not
        // logged in.
        owner.setCameraUseForbidden(cameraUseForbidden);
        if (!owner.session.getClock().getAccount().isLoggedIn()) {
            // 未ログインの場合
            owner.hideLoading();
            DialogFactory.createDialog(owner.getContext(), owner.session, R.string.niconico_sdk_prefix_livecreateview_need_login,
                    new LoginDialogClickListener(this)).show();
        } else {
            // 設定の状態をトグルに反映する
            owner.twitterToggle.setChecked(owner.session.getClock().getTokenStore().isEnabled());
            // When details are already loaded only loading is hidden. Otherwise showStartMessage
            // takes over, and loading is not hidden here.
            if (!owner.detailLoaded) {
                LiveCreateView.showStartMessage(owner);
            } else {
                owner.hideLoading();
            }
        }
    }

    @Override
    public final void onValidationFailed(ApiErrors.ApiErrorCode error) {
        owner.hideLoading();
        LiveCreateView.showLoginError(owner, error);
    }
}
