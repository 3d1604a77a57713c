/*
 * Background task that requests a token through the owner's API client and posts the outcome to
 * the app handler, which then runs either the success runnable or the error runnable. The task
 * returns no value; its result travels only through those runnables.
 */
package jp.solveren.android.sdk.ui;

import android.os.AsyncTask;

import jp.solveren.android.sdk.core.api.sns.twitter.LiveResponse;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.infrastructure.Logger;

final class LiveInfoLoadTask extends AsyncTask<Void, Void, Void> {

    final LiveCreateController owner;

    LiveInfoLoadTask(LiveCreateController owner) {
        this.owner = owner;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        LiveResponse response;
        try {
            response = this.owner.apiClient.requestToken();
            this.owner.getAppHandler().post(new LiveInfoSuccessRunnable(this, response));
        } catch (ApiErrors e) {
            Logger.e(LiveCreateController.tag, e.getMessage(), e);
            this.owner.getAppHandler().post(new LiveInfoErrorRunnable(this, e));
        }
        return null;
    }
}
