/*
 * Reports to Unity how a broadcaster comment post ended. A non-null error is encoded to JSON and
 * sent as NicoNicoDidFailWithError, and a null error sends
 * NicoNicoPublisherDidPostBroadcasterComment with no payload. Both go to the "NicoNico" target
 * through the UnityWrapper that owns the given PublishWrapper.
 */
package jp.solveren.android.sdk.bindings.unity;

import jp.solveren.android.sdk.NicoNicoError;
import jp.solveren.android.sdk.NicoNicoPublisher;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoErrorJSONConverter;

import org.json.JSONObject;

final class PostCommentCallback implements NicoNicoPublisher.PostBroadcasterCommentTextCompletionHandler {

	final UnityWrapper.PublishWrapper wrapper;

	PostCommentCallback(UnityWrapper.PublishWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public final void onComplete(final NicoNicoError error) {
		if (error != null) {
			JSONObject json = new NicoNicoErrorJSONConverter().encodeObject(error);
			wrapper.unityWrapper.sendUnityMessage("NicoNico", "NicoNicoDidFailWithError", json.toString());
		} else {
			wrapper.unityWrapper.sendUnityMessage("NicoNico", "NicoNicoPublisherDidPostBroadcasterComment");
		}
	}
}
