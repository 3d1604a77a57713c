/*
 * Source of the publishability result; HttpPublishCapabilityProvider implements it by calling the
 * publishable endpoint over HTTP.
 */
package jp.solveren.android.sdk.publish.capability;

import jp.solveren.android.sdk.network.ApiException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.core.api.request.response.ResponseParseException;
import jp.solveren.android.sdk.core.service.error.publishable.ClientForbiddenException;
import jp.solveren.android.sdk.core.service.error.publishable.ContentNotFoundException;
import jp.solveren.android.sdk.core.service.error.publishable.InvalidRequestException;
import jp.solveren.android.sdk.internal.core.live.error.MaintenanceException;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;

/**
 * Callers get either a PublishCapability or one of the declared exceptions. These cover network
 * failure, unparsable responses and server-reported errors such as forbidden clients, bad
 * requests, missing content and maintenance.
 */
public interface PublishCapabilityProvider {

    /**
     * nicoapiにアクセスし、publishability(配信可否)をフェッチ
     *
     * @return {@link PublishCapability}
     */
    PublishCapability fetchPublishCapability()
            throws NetworkException,
            ResponseParseException,
            ResponseException,
            ClientForbiddenException,
            InvalidRequestException,
            UnauthorizedException,
            ContentNotFoundException,
            ServerErrorException,
            MaintenanceException,
            ApiException;
}
