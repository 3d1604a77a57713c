/*
 * Owns the TCP connection to a message server. connect opens a SocketChannel and a Selector,
 * resolves the host, connects in blocking mode with a 20-second SO_TIMEOUT, and switches the
 * channel to non-blocking. It then calls onConnected and starts a MessageReader thread that shares
 * the channel and selector fields. send writes a message and its delimiter from the caller's
 * thread, and disconnect cancels the key and closes the selector and channel. Every failure inside
 * connect disconnects, logs and calls onError, then returns without starting the reader.
 */
package jp.solveren.android.sdk.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * メッセージサーバーとのTCPコネクションを扱うクラス。
 */
public class MessageSocket implements MessageConnection {

    /**
     * ログタグ
     */
    private static final String TAG = MessageSocket.class.getSimpleName();

    /**
     * Package-visible so MessageReader can register and read it; null until connect runs.
     */
    SocketChannel channel;

    Selector selector;

    private final String host;
    private final int port;

    /**
     * インスタンスを構築する。
     *
     * @param host ホスト
     * @param port ポート
     */
    public MessageSocket(final String host, final int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public final void disconnect() {

        if (null != this.channel) {

            // keyFor returns null when the reader never registered the channel, for example when
            // disconnect runs from a failed connect.
            SelectionKey key = this.channel.keyFor(this.selector);
            if (null != key) {
                key.cancel();
            }

            if (null != this.selector) {
                try {
                    // Closing the selector wakes a reader blocked in select, which lets the reader
                    // thread finish.
                    this.selector.close();
                } catch (IOException e) {
                    Logger.postReleaseWarn("An error occurred during disconnection from message server", e);
                }
            }
            try {
                this.channel.close();
            } catch (IOException e) {
                Logger.postReleaseWarn("An error occurred during disconnection from message server", e);
            }
        }
    }

    @Override
    public final void send(final String message, final Charset encoding, final String delimiter) throws IOException {

        // Before connect has created a channel, send does nothing and raises nothing.
        if (null != this.channel) {
            try {
                ByteBuffer body = encoding.encode(message);
                // A non-blocking write may accept only part of the buffer, so both loops repeat
                // until every byte is sent; body and delimiter go out separately, for example
                // "ping" then "\n".
                while (body.hasRemaining()) {
                    this.channel.write(body);
                }
                ByteBuffer tail = ByteBuffer.wrap(delimiter.getBytes(encoding));
                while (tail.hasRemaining()) {
                    this.channel.write(tail);
                }
            } catch (IOException e) {
                // A write failure closes the connection before the exception reaches the caller,
                // so the reader thread stops as well.
                disconnect();
                throw e;
            }
        }
    }

    @Override
    public final void connect(final Charset encoding, final String delimiter, final MessageConnection.Listener listener) {

        // コネクションを構築する
        try {
            this.channel = SocketChannel.open();
            this.selector = Selector.open();
        } catch (IOException e) {
            disconnect();
            Logger.postReleaseError(e.getMessage(), e);
            listener.onError();
            return;
        }

        // アドレスを解決する
        InetSocketAddress address = new InetSocketAddress(host, this.port);
        // InetSocketAddress tries to resolve the host when constructed; an unresolved name goes
        // straight to the error path without attempting a connection.
        if (!address.isUnresolved()) {

            // アドレスを解決できた場合

            try {

                // ソケットのタイムアウトを設定する
                this.channel.socket().setSoTimeout(20 * 1000);
                // The channel is still blocking here, so connect returns only once the connection
                // is established or has failed.
                this.channel.connect(address);

                // チャンネルをノンブロッキングにする
                this.channel.configureBlocking(false);
                listener.onConnected();
            } catch (IOException e) {
                disconnect();
                Logger.postReleaseError(e.getMessage(), e);
                listener.onError();
                return;
            }

        } else {

            // アドレスを解決できなかった場合
            disconnect();
            Logger.postReleaseError(DataUrlEncoder.format("Could not resolve %s:%d", host, port));
            listener.onError();
            return;
        }

        // 受信を開始する
        Thread readThread = new Thread(new MessageReader(this, encoding, delimiter, listener));
        readThread.start();
    }
}
