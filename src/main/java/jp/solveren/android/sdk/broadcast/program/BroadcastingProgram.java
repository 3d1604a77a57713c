package jp.solveren.android.sdk.broadcast.program;

/**
 * ユーザーが配信中の番組1件の情報です。
 * 
 */
public final class BroadcastingProgram {

    private final String id;

    private final String title;

    /**
     * コンストラクタ
     * @param id 番組ID。
     * @param title 番組タイトル。
     */
    public BroadcastingProgram(String id, String title) {
        // Both fields are final and set only here, so an instance never changes and can be shared
        // between threads.
        this.id = id;
        this.title = title;
    }

    /**
     * 番組IDを取得します。
     * @return 番組IDを返します。
     */
    public final String getId() {
        return this.id;
    }

    /**
     * 番組タイトルを取得します。
     * @return 番組タイトルを返します。
     */
    public final String getTitle() {
        return this.title;
    }
}
