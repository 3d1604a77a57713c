/*
 * Fetches the list of user programs currently broadcasting for one provider type from the live
 * API. Each call builds the endpoint URL from the provider's storage, attaches the session's
 * access token and a single provider query parameter, and sends a GET through the given
 * HttpTransport. It then branches on the status code: a 200 body goes to
 * BroadcastingProgramParser, and any other status goes to ErrorParser and ErrorThrower. The client
 * keeps no state between calls beyond the transport and settings it is given.
 */
package jp.solveren.android.sdk.broadcast.program;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.internal.core.exception.general.InvalidParameterException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.internal.core.exception.api.ApiDataException;
import jp.solveren.android.sdk.internal.core.exception.api.ProtocolException;
import jp.solveren.android.sdk.internal.core.exception.api.ResourceNotFoundException;
import jp.solveren.android.sdk.internal.core.exception.api.AccessDeniedException;
import jp.solveren.android.sdk.internal.core.exception.api.RateLimitException;
import jp.solveren.android.sdk.internal.core.live.ErrorParser;
import jp.solveren.android.sdk.internal.core.live.ErrorThrower;
import jp.solveren.android.sdk.core.api.ApiRequest;
import jp.solveren.android.sdk.internal.core.live.ProviderType;
import jp.solveren.android.sdk.internal.core.live.error.MaintenanceException;
import jp.solveren.android.sdk.internal.core.live.error.InternalServerException;
import jp.solveren.android.sdk.internal.core.live.error.TimeoutException;
import jp.solveren.android.sdk.network.HttpResult;
import jp.solveren.android.sdk.network.HttpTransport;
import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * ユーザー生放送番組一覧APIの利用クライアントです。
 * 
 */
public final class BroadcastingProgramClient implements BroadcastingProgramService {

	private final HttpTransport httpClient;

	private final ServiceProvider apiSettings;

	public BroadcastingProgramClient(HttpTransport httpClient, ServiceProvider apiSettings) {
		this.httpClient = httpClient;
		this.apiSettings = apiSettings;
	}

	@Override
	public final List<BroadcastingProgram> fetchBroadcastingPrograms(ProviderType providerType)
			throws InvalidParameterException, ServiceUnavailableException, NetworkException, ResponseException,
			ApiDataException, ProtocolException, ResourceNotFoundException, AccessDeniedException, RateLimitException,
			MaintenanceException, InternalServerException, TimeoutException, ApiException {
		// The URL is resolved again on every call rather than cached in a field.
		String apiUrl = apiSettings.getStorage().buildLiveApiUrl("/v1/user/programs/broadcasting");

		Map<String, String> queryParams = new HashMap<String, String>();
		// The enum's toString is sent as-is, so a null providerType fails here with a
		// NullPointerException before any request is made.
		queryParams.put("provider", providerType.toString());
		// The token is read from the session at call time, and the cast fails with
		// ClassCastException if the session holds a different token type.
		ApiRequest request = new ApiRequest(apiSettings, apiUrl, (AccessToken) apiSettings.getClock().getSession()
				.getAccessToken(), queryParams);

		HttpResult response = httpClient.get(request);
		String responseBody = response.getBody();

		// Only exactly 200 counts as success; any other code, including other 2xx codes, takes the
		// error path.
		if (response.getStatusCode() != 200) {
			ErrorThrower.throwError(ErrorParser.parse(responseBody));
		}

		return BroadcastingProgramParser.parse(responseBody);
	}
}
