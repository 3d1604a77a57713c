/*
 * Refreshes the OAuth access token, stores it in the session reached through the ServiceProvider,
 * and then runs the given task, doing all of this at most once per instance. runCount is the only
 * mutable state and is never reset. A second execute call therefore returns without doing
 * anything, and running again needs a fresh instance.
 */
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
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.oauth.OAuthTokenApi;
import jp.solveren.android.sdk.oauth.OAuthTokenClient;

/**
 * アクセストークンの更新とタスクの実行を一回限り行うエグゼキュータ。<br>
 * 内部カウンタのリセットは行われず、再度利用する際は新規インスタンス生成が必須。
 *
 * @param <Params> classes of parameters of the executed tasks
 */
public final class OneShotExecutor<Params> implements Executor<Params> {

    private final ServiceProvider context;
    private int runCount = 0;

    public OneShotExecutor(ServiceProvider context) {
        this.context = context;
    }

    @Override
    public final void execute(Task<Params> task, Params... params)
            throws HttpRequestException, HttpConnectionException, ResponseParseException, OAuthRequestException,
            OAuthResponseException, OAuthServerException, OAuthTokenException, OAuthAuthorizationException,
            ApiException {
        // Any value other than zero means execute has already started once, so later calls return
        // silently.
        if (runCount < 0 || 0 < runCount) {
            return;
        }

        // Counted before the refresh, so even if the refresh or the task throws, this instance
        // will not try again.
        ++runCount;

        HttpClientFactory httpClientFactory = new HttpClientFactory();
        OAuthTokenApi tokenApi = new OAuthTokenClient(httpClientFactory, context);
        context.getClock().getSession().setAccessToken(tokenApi.refreshAccessToken());
        // The task receives this executor; if it calls execute on it again, the guard above makes
        // that call a no-op instead of refreshing a second time.
        task.execute(this, params);
    }

}
