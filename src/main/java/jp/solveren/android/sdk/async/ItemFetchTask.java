/*
 * Fetches one program's status by its ID on an AsyncTask worker thread and reports it to an
 * optional listener set through setListener. doInBackground delegates to execute, which checks for
 * cancellation before the request and again before a retry. A RequestException resubmits this task
 * to the executor. The original error is reported only if that submission throws, while any other
 * ApiErrors is reported at once. Callbacks arrive on the worker thread.
 */
package jp.solveren.android.sdk.async;

import android.os.AsyncTask;

import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.core.api.live.LiveProgramApi;
import jp.solveren.android.sdk.core.api.live.LiveProgramApiClient;
import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.domain.executor.Task;
import jp.solveren.android.sdk.domain.executor.Executor;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * 番組IDをもとに番組情報を取得する非同期処理タスク。
 * 
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ItemFetchTask extends AsyncTask<Object, Object, Object> implements Task {

    public interface FetchListener {

        /**
         * 取得結果を通知する。
         * 
         * @param responseData 取得結果
         */
        void onSuccess(ProgramStatus responseData);

        /**
         * 取得時エラーを通知する。
         * 
         * @param error エラー情報
         */
        void onError(ApiErrors error);
    }

    private static final String TAG = ItemFetchTask.class.getSimpleName();

    private final Executor executor;

    private final ServiceProvider sdkContext;

    private final String itemId;

    // Optional and not set by the constructor. Every callback path checks it for null, so a task
    // that runs before setListener silently drops its result.
    private FetchListener listener;

    /**
     * コンストラクタ。
     * 
     * @param itemId 取得する番組ID
     * @param sdkContext SDKコンテキスト
     * @param executor エグゼキュータ
     */
    public ItemFetchTask(final String itemId, final ServiceProvider sdkContext, final Executor executor) {
        this.itemId = itemId;
        this.sdkContext = sdkContext;
        this.executor = executor;
    }

    private void notifyError(final ApiErrors error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    public final void setListener(final FetchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void execute(final Executor executor, final Object[] params) {
        LiveProgramApi client = new LiveProgramApiClient(new HttpClientFactory(), sdkContext);
        try {
            // A cancelled task skips the request entirely and notifies nobody.
            if (!isCancelled()) {
                ProgramStatus responseData = client.fetchProgram(itemId);
                if (listener != null) {
                    listener.onSuccess(responseData);
                }
            }
        } catch (RequestException exception) {
            Logger.e(TAG, exception.getMessage(), exception);
            try {
                if (!isCancelled()) {
                    // Resubmits this task for another fetch of the same itemId. If the task was
                    // cancelled in the meantime, the error is only logged and no listener is told.
                    executor.execute(this);
                }
            } catch (ApiErrors exception2) {
                Logger.e(TAG, exception2.getMessage(), exception2);
                // Reports the original RequestException, not the submission failure exception2.
                // notifyError accepts it, so RequestException is an ApiErrors.
                notifyError(exception);
            }
        } catch (ApiErrors exception) {
            Logger.e(TAG, exception.getMessage(), exception);
            notifyError(exception);
        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        // The stored executor, not a parameter, is what the retry path resubmits this task to.
        execute(executor, params);
        return null;
    }
}
