/*
 * Describes a form-encoded POST to an OAuth URL for HttpTransport. The caller's parameter map is
 * sent as form parameters, and the query parameters, raw body and cookie are all null.
 */
package jp.solveren.android.sdk.oauth;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

import jp.solveren.android.sdk.network.HttpRequest;
import jp.solveren.android.sdk.network.ServiceProvider;

public final class OAuthTokenRequest implements HttpRequest {

	private final ServiceProvider apiSettings;

	private final String url;

	/**
	 * Stored by reference, so changes the caller makes to the map after construction affect this
	 * request.
	 */
	private final Map<String, String> params;

	public OAuthTokenRequest(ServiceProvider apiSettings, String url, Map<String, String> params) {
		this.apiSettings = apiSettings;
		this.url = url;
		this.params = params;
	}

	@Override
	public final String getUserAgent() {
		return this.apiSettings.getStorage().getUserAgent();
	}

	@Override
	public final String getAcceptLanguage() {
		return this.apiSettings.getStorage().getAcceptLanguage();
	}

	@Override
	public final String getUrl() {
		return this.url;
	}

	@Override
	public final Map<String, String> getHeaders() {
		// A new map is built on each call, so callers may modify the result without affecting
		// later calls.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		return headers;
	}

	@Override
	public final Map<String, String> getParams() {
		return null;
	}

	@Override
	public final Map<String, String> getFormParams() {
		return this.params;
	}

	@Override
	public final String getBody() {
		return null;
	}

	@Override
	public final HttpCookie getCookie() {
		return null;
	}
}
