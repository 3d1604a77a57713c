package jp.solveren.android.sdk.domain.program;

/**
 * 放送中の番組の統計 (来場者数・コメント数)。
 */
public interface ProgramStatus {

    /**
     * @return 来場者数
     */
    int getWatchCount();

    /**
     * @return コメント数
     */
    int getCommentCount();
}
