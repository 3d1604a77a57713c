package jp.solveren.android.sdk;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.network.ApiErrors;

/**
 * Passes the result of posting a broadcaster comment on to the publisher's completion handler.
 */
final class CommentPostListener implements NicoNico2.MessageListener {
    final NicoNicoPublisher.PostBroadcasterCommentTextCompletionHandler handler;

    CommentPostListener(NicoNicoPublisher.PostBroadcasterCommentTextCompletionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onSuccess() {
        // Null tells the handler the post succeeded.
        handler.onComplete(null);
    }

    /**
     * Only the message reaches here; the error code was turned into it.
     */
    @Override
    public final void onError(String message) {
        // Every failure reports code UNKNOWN, so getCode cannot tell post failures apart.
        handler.onComplete(new NicoNicoError(ApiErrors.ApiErrorCode.UNKNOWN, message));
    }
}
