/*
 * Read-only view of one received comment, built by SessionEventAdapter for each arriving comment
 * and by NicoNicoPublisher.getLatestComments; every getter reads through to the wrapped comment at
 * call time.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.domain.comment.Comment;

/**
 * 配信中の番組に届いたコメントです。
 */
public final class NicoNicoComment {
    private final Comment comment;

    NicoNicoComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * @return 本文
     */
    public String getText() {
        return comment.getText();
    }

    /**
     * @return 番組開始からの位置 (ミリ秒)
     */
    public long getVpos() {
        return comment.getVpos();
    }

    /**
     * @return コメント番号
     */
    public int getNumber() {
        return comment.getNumber();
    }
}
