package jp.solveren.android.sdk.domain.comment;

/**
 * 番組に投稿されたコメントです。
 */
public interface Comment {

    /**
     * @return 本文
     */
    String getText();

    /**
     * @return 番組開始からの経過時間 (ミリ秒)
     */
    long getVpos();

    /**
     * @return コメント番号
     */
    int getNumber();

    /**
     * @return 削除された場合true
     */
    boolean isDeleted();
}
