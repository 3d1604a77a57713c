/*
 * Runs on its own thread to read delimiter-separated text messages from a MessageSocket's
 * non-blocking channel. It registers the channel with the socket's selector for reads and decodes
 * incoming bytes with a single decoder that persists across reads. The text builds up in a buffer,
 * and each complete message, without its delimiter, goes to the listener's onReceive. A closed
 * selector ends the thread silently. Other I/O failures, including the server closing the
 * connection, disconnect the socket, log the error and call onError; the exception is a
 * SocketException whose message is "Bad file number", which is ignored.
 */
package jp.solveren.android.sdk.network;

import java.io.IOException;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.Iterator;

import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * メッセージサーバーからの受信処理。
 */
final class MessageReader implements Runnable {

    /**
     * Shared with MessageSocket, whose channel and selector fields are read directly; the channel
     * must already be connected and non-blocking before run registers it.
     */
    final MessageSocket socket;
    final Charset charset;
    final String delimiter;
    final MessageConnection.Listener listener;

    /**
     * インスタンスを構築する。
     *
     * @param socket {@link MessageSocket}
     * @param sequence 受信するメッセージの文字コード
     * @param eol 受信するメッセージの区切りを表す文字列
     * @param listener 受信イベントのリスナー
     */
    MessageReader(
            final MessageSocket socket,
            final Charset sequence,
            final String eol,
            final MessageConnection.Listener listener) {

        this.socket = socket;
        this.charset = sequence;
        this.delimiter = eol;
        this.listener = listener;
    }

    @Override
    public final void run() {

        try {

            // チャンネルが読み取り可能になったときに通知されるよう登録する
            this.socket.channel.register(this.socket.selector, SelectionKey.OP_READ);

            // 受信した文字列のバッファ
            StringBuilder builder = new StringBuilder();

            // SocketChannelはByteBufferにのみ対応
            ByteBuffer byteBuffer = ByteBuffer.allocate(2048);

            // 受信を通して同じデコーダーを使い、読み取りをまたぐ文字のバイトを保持する
            CharsetDecoder decoder = this.charset.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE);
            // Sized for one full byte buffer decoded at the charset's worst ratio, plus one, so a
            // single decode never overflows; for UTF-8 that is 2048 × 1.0 + 1 = 2049.
            CharBuffer charBuffer = CharBuffer.allocate(
                    (int) Math.ceil(byteBuffer.capacity() * decoder.maxCharsPerByte()) + 1);

            // Blocks until the channel is readable; the loop ends when select returns 0 or throws
            // once disconnect has closed the selector.
            while (this.socket.selector.select() > 0) {
                Iterator<SelectionKey> keyIterator = this.socket.selector.selectedKeys().iterator();
                while (keyIterator.hasNext()) {
                    // The key is removed so that the next select reports it again; only one
                    // channel is registered, so the key itself is not examined.
                    keyIterator.next();
                    keyIterator.remove();

                    // A read of -1 means the peer closed; it ends the loop as an error.
                    if (this.socket.channel.read(byteBuffer) >= 0) {

                        // channelのデータをstringBuilderに追加
                        ((Buffer) byteBuffer).flip();
                        // Bytes of a multibyte character split across two reads are kept in
                        // byteBuffer and decoded together with the next read.
                        ((Buffer) charBuffer).clear();
                        // The decode result is not checked; the REPLACE actions turn malformed or
                        // unmappable bytes into replacement characters instead of failing.
                        decoder.decode(byteBuffer, charBuffer, false);
                        ((Buffer) charBuffer).flip();
                        builder.append(charBuffer);
                        byteBuffer.compact();

                        // 区切り文字ごとにメッセージを切り出して通知する
                        for (int indexOfCharactor = builder.indexOf(this.delimiter);
                                indexOfCharactor != -1; indexOfCharactor = builder.indexOf(this.delimiter)) {

                            // With delimiter "\n" and builder "a\nbc", this sends onReceive("a")
                            // and leaves "bc" waiting for more data.
                            String line = builder.substring(0, indexOfCharactor);
                            this.listener.onReceive(line);

                            // 通知済みの部分をバッファから取り除く
                            builder.delete(0, indexOfCharactor + this.delimiter.length());
                        }
                    } else {
                        // Turning end-of-stream into an IOException sends it through the same
                        // disconnect, log and onError path as a network error.
                        throw new IOException("closed by the message server");
                    }
                }
            }
        } catch (ClosedSelectorException e) {
            // 既に切断されているので何もしない
        } catch (IOException e) {
            // For any other failure the socket is closed first, so the listener's onError sees a
            // connection that is already torn down.
            if ((e instanceof SocketException) && (e.getMessage().equals("Bad file number"))) {
                // このエラーは無視する
            } else {
                this.socket.disconnect();
                Logger.postReleaseError(e.getMessage(), e);
                this.listener.onError();
            }
        }
    }
}
