/*
 * Loads details for a list of program ids in parallel and returns them to a ProgramLoadCallback as
 * one non-paged result. Each id becomes a ProgramDetailCallable on a thread pool; results are
 * collected in id order, and failures are logged and dropped.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.solveren.android.sdk.live.api.VideoLike;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.infrastructure.Logger;

final class PickupProgramsTask extends AsyncTask {
    final ProgramLoader.ProgramLoadCallback callback;
    final Context context;
    final List programIds;
    private ApiErrors loadError;
    final ServiceProvider session;
    PickupProgramsTask(List programIds, Context context, ServiceProvider session, ProgramLoader.ProgramLoadCallback callback) {
        super();
        this.programIds = programIds;
        this.context = context;
        this.session = session;
        this.callback = callback;
    }

    private List<VideoLike> fetchPickupPrograms() {
        List<VideoLike> pickups = new ArrayList<VideoLike>();
        // The pool size equals the number of available processors; a new pool is created for each
        // run and shut down once every future has been read.
        ExecutorService threadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        List<Future<VideoLike>> pickupFutures = new ArrayList<Future<VideoLike>>();
        for (final String item : (List<String>) this.programIds) {
            pickupFutures.add(threadPool.submit(new ProgramLoader.ProgramDetailCallable(this.context, this.session, item)));
        }
        // index tracks the position in programIds so that a failed future can be logged with its
        // id; it stays aligned because the futures were added in the same order.
        int index = 0;
        for (Future<VideoLike> fut : pickupFutures) {
            try {
                // get blocks until that call finishes. Example: for ids [a, b, c] where b fails,
                // the result is [A, C], a list shorter than the input.
                pickups.add(fut.get());
            } catch (Exception e) {
                Logger.postReleaseError("failed get pickup programId:" + this.programIds.get(index));
            }
            ++index;
        }
        threadPool.shutdown();
        return pickups;
    }
    @Override
    protected Object doInBackground(Object[] elements) {
        return fetchPickupPrograms();
    }
    @Override
    protected void onCancelled() {
        if (this.loadError != null) {
            this.callback.onLoadError(this.loadError);
        }
        this.loadError = null;
    }
    @Override
    protected void onPostExecute(Object object) {
        List<VideoLike> videoLikeList = (List<VideoLike>)object;
        this.callback.onProgramsLoaded(new PickupResult(this, videoLikeList));
    }
}
