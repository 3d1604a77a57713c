package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.comment.Comment;

/**
 * Keeps the comment for the menu's list, refreshes the statistics and then forwards the comment;
 * the configuration may be null.
 */
final class CommentRunnable implements Runnable {
    final ChannelListener outer;
    final Comment comment;
    CommentRunnable(ChannelListener outer, Comment comment) {
        this.outer = outer;
        this.comment = comment;
    }
    @Override
    public final void run() {
        PublishController.addComment(outer.owner, comment);
        PublishController.updateStatistics(outer.owner);
        if(outer.owner.configuration != null) {
            outer.owner.configuration.onCommentReceived(comment);
        }
    }
}
