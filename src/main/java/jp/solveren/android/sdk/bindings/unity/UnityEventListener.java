/*
 * Forwards each SDK event it receives to Unity as a message on the "NicoNico" target. Events that
 * carry data get a JSON payload, built by a JSONConverter class or by hand. Besides messaging, it
 * keeps the UnityWrapper's publishWrapper in step with the publishing session: one is built when
 * publishing becomes ready and cleared when it finishes. Two view events also ask the wrapper to
 * refresh its views, each at a fixed point relative to its message.
 */
package jp.solveren.android.sdk.bindings.unity;

import jp.solveren.android.sdk.NicoNicoComment;
import jp.solveren.android.sdk.NicoNicoError;
import jp.solveren.android.sdk.NicoNicoEventListener;
import jp.solveren.android.sdk.NicoNicoProgramStatistics;
import jp.solveren.android.sdk.NicoNicoPublisher;
import jp.solveren.android.sdk.NicoNicoView;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoCommentJSONConverter;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoErrorJSONConverter;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoProgramJSONConverter;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoProgramStatisticsJSONConverter;
import jp.solveren.android.sdk.infrastructure.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class UnityEventListener implements NicoNicoEventListener {

	final UnityWrapper wrapper;

	UnityEventListener(UnityWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public final void niconicoDidBeginWaitingForPublishing() {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoDidBeginWaitingForPublishing");
	}

	@Override
	public final void niconicoDidFailWithError(NicoNicoError error) {
		JSONObject json = new NicoNicoErrorJSONConverter().encodeObject(error);
		wrapper.sendUnityMessage("NicoNico", "NicoNicoDidFailWithError", json.toString());
	}

	@Override
	public final void niconicoDidFinishPublishing() {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoDidFinishPublishing");
		// Dropping the PublishWrapper ends the session on the wrapper side, and publishWrapper
		// stays null until the next niconicoReadyForPublishing.
		wrapper.publishWrapper = null;
	}

	@Override
	public final void niconicoDidHideChildView() {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoDidHideChildView");
	}

	@Override
	public final void niconicoDidHideView() {
		// The view is updated before Unity hears NicoNicoDidHideView, while niconicoWillShowView
		// sends its message first and updates the decor view after it.
		wrapper.updateView();
		wrapper.sendUnityMessage("NicoNico", "NicoNicoDidHideView");
	}

	@Override
	public final void niconicoDidPausePublishing() {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoDidPausePublishing");
	}

	@Override
	public final void niconicoDidReceiveComment(NicoNicoComment comment) {
		dispatchComment("NicoNicoDidReceiveCommentInPublishing", comment);
	}

	@Override
	public final void niconicoDidReceiveCommentWhileDisconnected(NicoNicoComment comment) {
		dispatchComment("NicoNicoDidReceiveCommentWhileDisconnectedInPublishing", comment);
	}

	@Override
	public final void niconicoDidResumePublishing() {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoDidResumePublishing");
	}

	@Override
	public final void niconicoDidShowChildView(NicoNicoView childView) {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoDidShowChildView");
	}

	@Override
	public final void niconicoDidShowView() {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoDidShowView");
	}

	@Override
	public final void niconicoDidStartPublishing() {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoDidStartPublishing");
	}

	@Override
	public final void niconicoDidUpdateElapsedTime(long elapsedTime, long remainingTime) {
		try {
			JSONObject json = new JSONObject();
			// Both times are divided by 1000 as doubles, so 90500 and 29500 are sent as 90.5 and
			// 29.5.
			json.put("elapsed_time", elapsedTime / 1000d);
			json.put("remaining_time", remainingTime / 1000d);
			wrapper.sendUnityMessage("NicoNico", "NicoNicoDidUpdatePublishTimes", json.toString());
		} catch (JSONException e) {
			// A JSONException is only logged, and Unity gets no NicoNicoDidUpdatePublishTimes
			// message for that update.
			Logger.e(UnityWrapper.TAG, "Faild to serialize publish times : " + e.getLocalizedMessage());
		}
	}

	@Override
	public final void niconicoDidUpdateProgramStatistics(NicoNicoProgramStatistics statistics) {
		JSONObject json = new NicoNicoProgramStatisticsJSONConverter().encodeObject(statistics);
		wrapper.sendUnityMessage("NicoNico", "NicoNicoDidUpdateProgramStatistics", json.toString());
	}

	@Override
	public final void niconicoReadyForPublishing(NicoNicoPublisher publisher) {
		// PublishWrapper is an inner class of UnityWrapper, so it is created through this wrapper
		// instance. It is stored before the ready message is sent and replaces any earlier one.
		wrapper.publishWrapper = wrapper.new PublishWrapper(publisher);
		JSONObject json = new NicoNicoProgramJSONConverter().encodeObject(publisher.getProgram());
		wrapper.sendUnityMessage("NicoNico", "NicoNicoReadyForPublishing", json.toString());
	}

	@Override
	public final void niconicoWillHideChildView() {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoWillHideChildView");
	}

	@Override
	public final void niconicoWillHideView() {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoWillHideView");
	}

	@Override
	public final void niconicoWillShowChildView(NicoNicoView childView) {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoWillShowChildView");
	}

	@Override
	public final void niconicoWillShowView() {
		wrapper.sendUnityMessage("NicoNico", "NicoNicoWillShowView");
		wrapper.updateDecorView();
	}

	/**
	 * The two comment events share this and differ only in the message name; each call encodes the
	 * comment with a new NicoNicoCommentJSONConverter.
	 */
	private void dispatchComment(String name, NicoNicoComment comment) {
		NicoNicoCommentJSONConverter converter = new NicoNicoCommentJSONConverter();
		JSONObject json = converter.encodeObject(comment);

		wrapper.sendUnityMessage("NicoNico", name, json.toString());
	}
}
