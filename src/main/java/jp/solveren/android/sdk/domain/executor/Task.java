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
 * {@link Executor}が実行するタスク.
 *
 * @param <Params> classes of parameters of the task
 */
public interface Task<Params> {

    /**
     * タスクを実行する.
     *
     * @param executor the executor running this task, to which the task may hand itself again
     * @param params   Parameters passed to the task
     */
    void execute(Executor<Params> executor, Params... params)
            throws HttpRequestException, HttpConnectionException, ResponseParseException, OAuthRequestException,
            OAuthResponseException, OAuthServerException, OAuthTokenException, OAuthAuthorizationException,
            ApiException;

}
