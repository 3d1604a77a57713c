/*
 * Receives the result of each heartbeat fetch: a status replaces the controller's stored session
 * and then reaches the attached listener, while an error is forwarded as is.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.network.ApiErrors;

final class HeartbeatCallback implements ItemFetchTask.FetchListener {

    final HeartbeatController owner;

    HeartbeatCallback(final HeartbeatController owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(final ProgramStatus session) {
        owner.session = session;
        // A listener may not have been attached yet, so both callbacks check for null.
        if (null != owner.listener) {
            owner.listener.onStatusUpdated(owner.session);
        }
    }

    @Override
    public final void onError(final ApiErrors error) {
        if (null != owner.listener) {
            owner.listener.onError(error);
        }
    }
}
