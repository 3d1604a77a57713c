/*
 * Searches live programs by a keyword and passes the first hit to a listener, as an AsyncTask
 * whose background step calls the Task entry point execute. execute builds an API client and turns
 * an empty result into a not-found error. On a RequestException it logs the error and submits this
 * same task to the executor for another attempt. If that submission fails, or any other ApiErrors
 * occurs, the run ends in onError. Listener callbacks run on the AsyncTask worker thread, not the
 * UI thread.
 */
package jp.solveren.android.sdk.async;

import android.os.AsyncTask;

import java.util.List;

import jp.solveren.android.sdk.core.api.common.exception.RequestException;
import jp.solveren.android.sdk.core.api.live.LiveProgramApiClient;
import jp.solveren.android.sdk.core.api.live.LiveTicket;
import jp.solveren.android.sdk.core.api.live.error.ProgramNotFoundException;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.domain.executor.Task;
import jp.solveren.android.sdk.domain.executor.Executor;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * キーワードをもとに生放送1件を取得する非同期処理タスク。
 * 
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FirstResultFetchTask extends AsyncTask<Object, Object, Object> implements Task {

    /**
     * 取得結果を通知するリスナー。
     * 
     */
    public interface FirstResultListener {

        /**
         * 取得時エラーを通知する。
         */
        void onError();

        /**
         * 検索時、最初に取得した番組情報。
         * 
         * @param ticket 生放送チケット
         */
        void onSuccess(LiveTicket ticket);
    }

    private static final String TAG = FirstResultFetchTask.class.getSimpleName();

    private final Executor executor;

    private final FirstResultListener listener;

    private final String query;

    private final ServiceProvider sdkContext;

    /**
     * コンストラクタ。
     * 
     * @param sdkContext SDKコンテキスト
     * @param executor エグゼキュータ
     * @param query キーワード
     * @param listener 取得結果を受け取るリスナー
     */
    public FirstResultFetchTask(final ServiceProvider sdkContext, final Executor executor, final String query,
            final FirstResultListener listener) {
        this.sdkContext = sdkContext;
        this.executor = executor;
        this.query = query;
        // The listener is called without a null check in execute, so it must be non-null.
        this.listener = listener;
    }

    @Override
    public final void execute(final Executor executor, final Object... params) {
        try {
            // A new client is built on every run, so each resubmitted attempt builds its own
            // client from the stored ServiceProvider.
            LiveProgramApiClient search = new LiveProgramApiClient(new HttpClientFactory(), sdkContext);
            List<LiveTicket> tickets = search.searchPrograms(query);
            // An empty result is thrown as ProgramNotFoundException, so onSuccess only receives a
            // real ticket. When several programs match, only index 0 is reported.
            if (tickets.isEmpty()) {
                throw new ProgramNotFoundException();
            }
            listener.onSuccess(tickets.get(0));
        } catch (RequestException exception) {
            Logger.e(TAG, exception.getMessage(), exception);
            try {
                // Hands this same task back to the executor to run again with the same query. This
                // method counts no attempts, so how often a retry happens depends on the Executor.
                executor.execute(this);
            } catch (ApiErrors exception2) {
                Logger.e(TAG, exception2.getMessage(), exception2);
                exception.getErrorCode();
                listener.onError();
            }
        } catch (ApiErrors exception) {
            Logger.e(TAG, exception.getMessage(), exception);
            exception.getErrorCode();
            listener.onError();
        }
    }

    @Override
    protected Object doInBackground(final Object... params) {
        // Runs on the AsyncTask worker thread and passes the stored executor, which the retry path
        // resubmits to. The params are forwarded but execute does not read them.
        execute(executor, params);
        return null;
    }
}
