/*
 * Fills a header map supplied by the caller with the default request headers by handing both the
 * map and the services to RequestHeaders.
 */
package jp.solveren.android.sdk.internal.core;

import java.util.Map;

import jp.solveren.android.sdk.core.service.RequestHeaders;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * サービスのAPIの共通ヘッダ (the same as {@link RequestHeaders}).
 */
public final class ApiHeaderBuilder {

    private ApiHeaderBuilder() {
    }

    public static void populate(ServiceProvider services, Map<String, String> headers) {
        RequestHeaders.addDefaultHeaders(services, headers);
    }

}
