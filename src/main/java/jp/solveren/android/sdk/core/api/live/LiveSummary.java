/*
 * Exposes a program's comment server address, as host and port, through getMessageServer.
 */
package jp.solveren.android.sdk.core.api.live;

/**
 * 番組のコメントサーバーの情報です。
 */
public interface LiveSummary {

    /**
     * @return コメントサーバー
     */
    MessageServer getMessageServer();

    /**
     * コメントサーバーのアドレス。
     */
    interface MessageServer {

        String getHost();

        int getPort();
    }
}
