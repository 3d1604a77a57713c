package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.api.data.account.ViewTransition;

/**
 * Registered by LoginClickListener as a state listener, and keeps a reference to it.
 */
final class LoginResultCallback implements NicoNico2.StateListener {
    final LoginClickListener owner;

    LoginResultCallback(LoginClickListener owner) {
        this.owner = owner;
    }
    @Override
    public final void onSuccess(ViewTransition transition) {

    }

    @Override
    public final void onFailure() {

    }
}
