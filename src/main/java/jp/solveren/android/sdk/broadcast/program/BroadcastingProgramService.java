/*
 * Declares how to list the user programs broadcasting now, filtered by provider type;
 * BroadcastingProgramClient implements it with a single HTTP GET.
 */
package jp.solveren.android.sdk.broadcast.program;

import java.util.List;

import jp.solveren.android.sdk.internal.core.exception.general.InvalidParameterException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.internal.core.exception.api.ApiDataException;
import jp.solveren.android.sdk.internal.core.exception.api.AccessDeniedException;
import jp.solveren.android.sdk.internal.core.exception.api.ProtocolException;
import jp.solveren.android.sdk.internal.core.exception.api.RateLimitException;
import jp.solveren.android.sdk.internal.core.exception.api.ResourceNotFoundException;
import jp.solveren.android.sdk.internal.core.live.ProviderType;
import jp.solveren.android.sdk.internal.core.live.error.MaintenanceException;
import jp.solveren.android.sdk.internal.core.live.error.InternalServerException;
import jp.solveren.android.sdk.internal.core.live.error.TimeoutException;
import jp.solveren.android.sdk.network.ApiException;

/**
 * ユーザー生放送番組一覧APIを公開するインタフェースです。
 * 
 */
public interface BroadcastingProgramService {
	/**
	 * Returns the parsed programs for the given provider type. Callers must catch or declare each
	 * listed checked exception; the implementation shown raises non-200 outcomes through
	 * ErrorThrower.
	 */
	List<BroadcastingProgram> fetchBroadcastingPrograms(ProviderType type) throws InvalidParameterException,
			ServiceUnavailableException, NetworkException, ResponseException, ApiDataException, ProtocolException,
			ResourceNotFoundException, AccessDeniedException, RateLimitException, MaintenanceException,
			InternalServerException, TimeoutException, ApiException;
}
