/*
 * Contract for a delimited message link: connect with a charset, a delimiter and a listener, send
 * messages that get the delimiter appended, then disconnect. Received text reaches the listener
 * one delimited piece at a time.
 */
package jp.solveren.android.sdk.network;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * メッセージサーバーとのコネクション。
 */
public interface MessageConnection {

    /**
     * 接続し、区切り文字ごとのメッセージの受信を始める。
     */
    void connect(Charset encoding, String delimiter, Listener listener);

    /**
     * メッセージに区切り文字を付けて送信する。
     */
    void send(String message, Charset encoding, String delimiter) throws IOException;

    /**
     * 切断する。
     */
    void disconnect();

    /**
     * 接続イベントのリスナー。
     */
    interface Listener {

        void onConnected();

        void onReceive(String line);

        void onError();
    }

}
