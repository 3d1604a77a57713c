/*
 * Turns the controller's login state callbacks into one call of the game's handler. A successful
 * login wraps the account in a NicoNicoUser, and a failure passes null, so the handler must check
 * for null.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.async.NicoNico2;

/**
 * Passes the login result on to the handler given to NicoNico#authenticateWithCompletionHandler.
 */
final class AuthenticationListener implements NicoNico2.StateListener {
    final NicoNico.AuthenticationCompletionHandler handler;

    AuthenticationListener(NicoNico.AuthenticationCompletionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onSuccess(ViewTransition user) {
        handler.onComplete(new NicoNicoUser(user));
    }

    @Override
    public final void onFailure() {
        handler.onComplete(null);
    }
}
