package jp.solveren.android.sdk.bindings.unity;

import jp.solveren.android.sdk.NicoNico;
import jp.solveren.android.sdk.NicoNicoUser;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoUserJSONConverter;

import org.json.JSONObject;

/**
 * Reports the result of authentication to Unity: the logged-in user as JSON, or a failure with an
 * empty payload when the login screen closed without a login.
 */
final class AuthenticationCallback implements NicoNico.AuthenticationCompletionHandler {

	final UnityWrapper wrapper;

	AuthenticationCallback(UnityWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public final void onComplete(final NicoNicoUser user) {
		// A null user means the login screen closed without a login, so the failure carries no
		// payload.
		if (user != null) {
			JSONObject json = new NicoNicoUserJSONConverter().encodeObject(user);
			// The user is sent as one JSON string argument.
			wrapper.sendUnityMessage("NicoNico", "NicoNicoDidAuthenticate", json.toString());
		} else {
			wrapper.sendUnityMessage("NicoNico", "NicoNicoDidFailToAuthenticate");
		}
	}
}
