package jp.solveren.android.sdk.domain.executor;

import jp.solveren.android.sdk.core.api.request.exception.HttpRequestException;
import jp.solveren.android.sdk.core.api.request.exception.HttpConnectionException;
import jp.solveren.android.sdk.core.api.oauth.exception.OAuthRequestException;
import jp.solveren.android.sdk.core.api.oauth.exception.OAuthResponseException;
import jp.solveren.android.sdk.core.api.oauth.exception.OAuthServerException;
import jp.solveren.android.sdk.core.api.oauth.exception.OAuthTokenException;
import jp.solveren.android.sdk.core.api.oauth.exception.OAuthAuthorizationException;
import jp.solveren.android.sdk.core.api.request.response.ResponseParseException;
import jp.solveren.android.sdk.network.ApiException;

/**
 * タスクの実行を行うexecutorの抽象.
 *
 * @param <Params> classes of parameters of the executed tasks
 */
public interface Executor<Params> {

    /**
     * タスクを実行する.
     *
     * @param task   execution task
     * @param params Parameters passed to the task
     */
    void execute(Task<Params> task, Params... params)
            throws HttpRequestException, HttpConnectionException, ResponseParseException, OAuthRequestException,
            OAuthResponseException, OAuthServerException, OAuthTokenException, OAuthAuthorizationException,
            ApiException;

}
