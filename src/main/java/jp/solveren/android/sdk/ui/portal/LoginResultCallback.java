package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.domain.model.entity.ViewTransition;

/**
 * Registered by AccountButtonListener as a state listener, and keeps a reference to it.
 */
final class LoginResultCallback implements NicoNico2.StateListener {
    final AccountButtonListener owner;

    LoginResultCallback(AccountButtonListener owner) {
        this.owner = owner;
    }
    @Override
    public final void onLoginSucceeded() {

    }

    @Override
    public final void onLoginFailed(ViewTransition transition) {

    }
}
