package jp.solveren.android.sdk.domain.playback;

/**
 * メッセージサーバーが知らせる番組へのお知らせ
 */
public final class LiveMessage {

    /**
     * お知らせの種類
     */
    public enum Kind {
        /** 提供元 (コミュニティ) が変わった */
        COMMUNITY,
        /** 放送者が変わった */
        OWNER,
        /** 放送者への案内 */
        TIP
    }

    /**
     * SocketLiveConnection builds this with Kind.valueOf, so constant names must match the
     * server's strings exactly.
     */
    private final Kind kind;

    private final String text;

    /**
     * @param kind 種類
     * @param text 内容
     */
    public LiveMessage(Kind kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    public Kind getKind() {
        return kind;
    }

    public String getText() {
        return text;
    }
}
