/*
 * Publishes H.264 video and AAC audio to an RTMP server as FLV tags. connect builds a Connection
 * and starts its thread, which opens TCP with retries and does the handshake, sends connect,
 * createStream and publish, reports onConnect, starts a reader thread and then drains the send
 * queue. The send methods wrap payloads in FLV tag headers and only enqueue; the writer rewrites
 * each timestamp relative to the publish start, sets the stream id and tracks the queued byte
 * count for congestion events. close and an unrequested loss both push an END marker that stops
 * the writer; onConnectionStop follows a requested stop and DISCONNECTED an unrequested loss. Each
 * connect replaces the previous Connection, closing it without notification.
 */
package jp.solveren.android.sdk.domain.publisher;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

import jp.solveren.android.sdk.domain.publisher.exception.LivePublishConnectionException;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishException;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * RTMP で配信サーバへ映像（H.264）と音声（AAC）を送るクライアントです。
 *
 * <p>connect() は専用のスレッドでハンドシェイクと connect / createStream / publish を行い、結果を
 * {@link StreamPublisher.StreamConfig} へ通知します。send*() は FLV のタグを送信キューに積むだけで
 * ブロックしません。タイムスタンプ（System.currentTimeMillis() のミリ秒）は配信を開始した時刻を0とする
 * 相対値に直して送ります</p>
 */
final class RtmpPublisher {

    /**
     * Used as thread name and log tag.
     */
    static final String TAG = RtmpPublisher.class.getSimpleName();

    private static final int DEFAULT_PORT = 1935;

    /**
     * Size of C1, S1 and S2 alike.
     */
    private static final int HANDSHAKE_SIZE = 1536;

    /** こちらから送るチャンクの大きさ */
    private static final int CHUNK_SIZE = 4096;

    /**
     * Only bounds the TCP connect; the read timeout is set separately after it.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;

    /** サーバの応答を待つ時間 */
    private static final int RESPONSE_TIMEOUT_MS = 10000;

    /** 接続に失敗してから再試行するまでの時間 */
    private static final long RETRY_DELAY_MS = 1000;

    /** 送信待ちがこのバイト数を超えると CONGESTED、半分を下回ると WRITABLE を通知する */
    private static final long CONGESTION_BYTES = 1024 * 1024;

    /**
     * Type 20 is the AMF0 command; readCommand acts on 1, 4, 5 and 20 and drops every other
     * received type.
     */
    private static final int TYPE_SET_CHUNK_SIZE = 1;
    private static final int TYPE_ACKNOWLEDGEMENT = 3;
    private static final int TYPE_USER_CONTROL = 4;
    private static final int TYPE_WINDOW_ACK_SIZE = 5;
    private static final int TYPE_AUDIO = 8;
    private static final int TYPE_VIDEO = 9;
    private static final int TYPE_COMMAND = 20;

    /**
     * All ids are below 64, so writeMessage can write the id itself as the one-byte basic header.
     */
    private static final int CSID_CONTROL = 2;
    private static final int CSID_COMMAND = 3;
    private static final int CSID_AUDIO = 4;
    private static final int CSID_VIDEO = 6;

    /** FLV の音声タグの先頭: AAC、44kHz、16bit、ステレオ */
    private static final int FLV_AAC = 0xaf;

    /** 現在の接続。connect() ごとに作り直す */
    private Connection connection;

    /**
     * 配信サーバへの接続を開始します。結果はリスナーへ通知されます
     *
     * @param url rtmp://host[:port]/app
     * @param streamKey publish するストリームの名前
     * @param retryCount 接続できなかった時に再試行する回数
     * @param listener 接続と配信の状態を受け取るリスナー
     */
    synchronized void connect(String url, String streamKey, int retryCount, StreamPublisher.StreamConfig listener) {
        // The old connection is closed without onConnectionStop, so the listener only hears the
        // new one's events.
        if (connection != null) {
            connection.close(false);
        }
        connection = new Connection(url, streamKey, retryCount, listener);
        // One thread per connection; connect returns at once.
        new Thread(connection, TAG).start();
    }

    /**
     * 切断します。切断が終わるとリスナーの onConnectionStop() が呼び出されます
     */
    synchronized void disconnect() {
        // close(true) makes onConnectionStop follow once the thread ends; nulling the field makes
        // later send calls drop their data.
        if (connection != null) {
            connection.close(true);
            connection = null;
        }
    }

    /**
     * @param decoderConfig AVCDecoderConfigurationRecord
     */
    synchronized void sendVideoConfig(byte[] decoderConfig) {
        // Same first byte as a keyframe in sendVideo; the second byte 0 marks configuration where
        // sendVideo writes 1 for frame data. The -1 timestamp becomes 0 in writeLoop.
        send(CSID_VIDEO, TYPE_VIDEO, -1, concat(new byte[]{0x17, 0, 0, 0, 0}, decoderConfig));
    }

    /**
     * @param data 長さ付きで連結した NAL ユニット
     * @param keyFrame キーフレームか
     * @param timestamp 時刻（ミリ秒）
     */
    synchronized void sendVideo(byte[] data, boolean keyFrame, long timestamp) {
        // The three bytes after the type stay 0, so every frame goes with composition time 0.
        byte frameType = (byte) (keyFrame ? 0x17 : 0x27);
        send(CSID_VIDEO, TYPE_VIDEO, timestamp, concat(new byte[]{frameType, 1, 0, 0, 0}, data));
    }

    /**
     * @param config 2バイトの AudioSpecificConfig
     */
    synchronized void sendAudioConfig(byte[] config) {
        // Second byte 0 marks configuration and 1 in sendAudio marks frame data, as for video.
        send(CSID_AUDIO, TYPE_AUDIO, -1, concat(new byte[]{(byte) FLV_AAC, 0}, config));
    }

    /**
     * @param data AAC の生データ（1フレーム）
     * @param timestamp 時刻（ミリ秒）
     */
    synchronized void sendAudio(byte[] data, long timestamp) {
        send(CSID_AUDIO, TYPE_AUDIO, timestamp, concat(new byte[]{(byte) FLV_AAC, 1}, data));
    }

    /**
     * @param timestamp 時刻（ミリ秒）。デコーダ設定の場合は -1（相対時刻0で送る）
     */
    private void send(int csid, int type, long timestamp, byte[] payload) {
        // Before connect or after disconnect, the data is dropped silently.
        if (connection == null) {
            return;
        }
        // The queue is unbounded, so this never blocks; backlog shows only as queuedBytes.
        connection.enqueue(new Message(csid, type, timestamp, payload));
    }

    private static byte[] concat(byte[] header, byte[] body) {
        // Header copied into a longer array and body appended: a 5-byte header with 100 bytes
        // gives 105.
        byte[] result = Arrays.copyOf(header, header.length + body.length);
        System.arraycopy(body, 0, result, header.length, body.length);
        return result;
    }

    /**
     * RTMP のメッセージ
     */
    private static final class Message {
        final int csid;
        final int type;
        /** 送る前は元の時刻（デコーダ設定は -1）、送る時に相対時刻に直す */
        long timestamp;
        final byte[] payload;
        /**
         * Set by writeLoop or writeCommand just before the message is written.
         */
        int streamId;

        Message(int csid, int type, long timestamp, byte[] payload) {
            this.csid = csid;
            this.type = type;
            this.timestamp = timestamp;
            this.payload = payload;
        }
    }

    /**
     * 受信中のチャンクストリームの状態
     */
    private static final class ChunkStream {
        /**
         * Per chunk-stream id: later fmt 1, 2 and 3 headers leave fields out, so length, type,
         * stream id and the last delta carry over from earlier chunks.
         */
        long timestamp;
        long delta;
        int length;
        int type;
        int streamId;
        /**
         * Whether the last fmt 0 to 2 header used the 0xffffff marker; fmt 3 chunks then carry the
         * 4-byte time too.
         */
        boolean extended;
        /**
         * Null between messages; filled counts bytes gathered for the current one.
         */
        byte[] payload;
        int filled;
    }

    /**
     * 1回の接続。接続と送信を行うスレッドと、配信開始後にサーバからのメッセージを読むスレッドを持つ
     */
    private static final class Connection implements Runnable {

        /** 送信スレッドを終わらせるための印 */
        private static final Message END = new Message(0, 0, 0, new byte[0]);

        final String url;
        final String streamKey;
        final int retryCount;
        final StreamPublisher.StreamConfig listener;
        /**
         * Filled by the callers' send threads and drained only by writeLoop.
         */
        final LinkedBlockingQueue<Message> queue = new LinkedBlockingQueue<>();
        /**
         * Bytes of payload queued but not yet written; grows in enqueue and shrinks after each
         * write.
         */
        final AtomicLong queuedBytes = new AtomicLong();
        /**
         * Used by the connection thread during startPublishing and by the reader thread
         * afterwards, never both at once.
         */
        final Map<Integer, ChunkStream> chunkStreams = new HashMap<>();

        /** 相対時刻0とする時刻（配信を開始した時刻、ミリ秒） */
        long baseTimestamp;

        /**
         * Volatile because closeSocket runs on the caller's thread from close as well as on
         * connection threads.
         */
        volatile Socket socket;
        DataInputStream in;
        DataOutputStream out;
        volatile boolean closing;
        volatile boolean notifyStop;
        /**
         * Set once publish is confirmed; close then leaves the socket to the writer, which sends
         * deleteStream first.
         */
        volatile boolean publishing;
        volatile boolean finished;
        /**
         * Touched only by the writer thread.
         */
        boolean congested;
        /**
         * Set under the lock in connectionLost; writeLoop reads it to skip deleteStream.
         */
        boolean lost;
        int streamId;
        /**
         * 128 is the RTMP default until the server sends Set Chunk Size.
         */
        int inChunkSize = 128;
        long bytesRead;
        long acknowledged;
        /**
         * Long.MAX_VALUE means no acknowledgement is sent until the server sets a window.
         */
        long windowSize = Long.MAX_VALUE;

        Connection(String url, String streamKey, int retryCount, StreamPublisher.StreamConfig listener) {
            this.url = url;
            this.streamKey = streamKey;
            this.retryCount = retryCount;
            this.listener = listener;
        }

        void enqueue(Message message) {
            // Counted before queueing, so the writer never subtracts bytes that were not yet
            // added.
            queuedBytes.addAndGet(message.payload.length);
            queue.add(message);
        }

        /**
         * @param notify 切断が終わった時に onConnectionStop() を通知するか
         */
        void close(boolean notify) {
            // Shares the lock with run's finally so the stop is reported once: if run has already
            // finished, a new thread reports it here; otherwise run reads notifyStop later and
            // reports it.
            synchronized (this) {
                notifyStop = notify;
                closing = true;
                if (finished && notify) {
                    // The connection thread has already ended, so the stop is reported from a new
                    // thread rather than the caller's.
                    new Thread(listener::onConnectionStop, TAG).start();
                }
            }
            // Wakes writeLoop blocked in take.
            queue.add(END);
            // Before publishing, the connection thread may be blocked in connect, the handshake or
            // awaitCommand; closing the socket makes that read fail so the thread can end.
            if (!publishing) {
                closeSocket();
            }
        }

        @Override
        public void run() {
            try {
                // startPublishing runs only after open succeeds.
                if (open() && startPublishing()) {
                    listener.onConnect();
                    // Started after publishing so it never competes with awaitCommand for the
                    // input stream.
                    new Thread(this::readLoop, TAG + "-reader").start();
                    // Runs on this thread until END or a write error.
                    writeLoop();
                }
            } finally {
                // Closing the socket also breaks the reader's blocking read; connectionLost
                // ignores that error when closing or lost is already set.
                closeSocket();
                boolean stopped;
                synchronized (this) {
                    finished = true;
                    stopped = notifyStop;
                }
                // The listener is called outside the lock: disconnect() may hold the listener's
                // lock while it waits for this one.
                if (stopped) {
                    listener.onConnectionStop();
                }
            }
        }

        /**
         * TCP 接続とハンドシェイクを行います。失敗すると retryCount 回まで再試行します
         *
         * @return 接続できたか
         */
        private boolean open() {
            URI uri = URI.create(url);
            int port = uri.getPort() < 0 ? DEFAULT_PORT : uri.getPort();
            // retryCount is the number of retries: with 2, attempts 0, 1 and 2 are made, and
            // failing the third reports onConnectionFailed.
            for (int attempt = 0; !closing; ++attempt) {
                try {
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT_MS);
                    // Reads fail after ten seconds, so a silent server during setup raises
                    // IOException instead of blocking.
                    socket.setSoTimeout(RESPONSE_TIMEOUT_MS);
                    // Nagle is off so small control and command messages leave at once.
                    socket.setTcpNoDelay(true);
                    in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                    out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                    handshake();
                    return true;
                } catch (IOException e) {
                    closeSocket();
                    // A close during an attempt ends quietly with no failure callback.
                    if (closing) {
                        return false;
                    }
                    if (attempt >= retryCount) {
                        listener.onConnectionFailed(new LivePublishConnectionException("failed to connect to " + url, e));
                        return false;
                    }
                    Logger.w(TAG, "connect failed, retrying: " + e.getMessage());
                    try {
                        // One second between attempts; an interrupt gives up without a callback.
                        Thread.sleep(RETRY_DELAY_MS);
                    } catch (InterruptedException ie) {
                        return false;
                    }
                }
            }
            // Reached only when closing is set before another attempt begins.
            return false;
        }

        /**
         * C0+C1 を送り、S0+S1 を受けて C2（S1 の写し）を送り、S2 が C1 の写しであることを確かめます
         */
        private void handshake() throws IOException {
            byte[] c1 = new byte[HANDSHAKE_SIZE];
            new Random().nextBytes(c1);
            // C1 is random after its first eight bytes, which are zeroed as the time and zero
            // fields.
            Arrays.fill(c1, 0, 8, (byte) 0);
            // C0 is version 3, and S0 must match.
            out.write(3);
            out.write(c1);
            out.flush();
            int version = in.readUnsignedByte();
            if (version != 3) {
                throw new IOException("unsupported RTMP version " + version);
            }
            byte[] s1 = new byte[HANDSHAKE_SIZE];
            in.readFully(s1);
            // C2 echoes S1 unchanged.
            out.write(s1);
            out.flush();
            byte[] s2 = new byte[HANDSHAKE_SIZE];
            in.readFully(s2);
            // Only bytes from offset 8 are compared, leaving the echoed time fields out.
            if (!Arrays.equals(Arrays.copyOfRange(s2, 8, HANDSHAKE_SIZE), Arrays.copyOfRange(c1, 8, HANDSHAKE_SIZE))) {
                throw new IOException("handshake mismatch");
            }
        }

        /**
         * connect / createStream / publish を送り、配信を開始できたかを返します
         */
        private boolean startPublishing() {
            URI uri = URI.create(url);
            String app = uri.getRawPath().startsWith("/") ? uri.getRawPath().substring(1) : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                app += "?" + uri.getRawQuery();
            }
            try {
                // Sent first because writeMessage splits at 4096 bytes, and the server reads
                // chunks of 128 until told otherwise.
                writeMessage(new Message(CSID_CONTROL, TYPE_SET_CHUNK_SIZE, 0, int32(CHUNK_SIZE)));

                // Insertion order is kept as the AMF property order.
                Map<String, Object> properties = new LinkedHashMap<>();
                properties.put("app", app);
                properties.put("type", "nonprivate");
                properties.put("flashVer", "FMLE/3.0 (compatible; FMSc/1.0)");
                properties.put("tcUrl", url);
                // Replies are matched by transaction number, 1 here and 2 for createStream; other
                // messages arriving in between are skipped.
                writeCommand(0, "connect", 1, properties);
                List<Object> result = awaitCommand(1);
                if (!"_result".equals(result.get(0))) {
                    listener.onPublishError(new LivePublishException(LivePublishException.CONNECT_REJECTED, describe(result)));
                    return false;
                }

                writeCommand(0, "createStream", 2, (Object) null);
                result = awaitCommand(2);
                // A createStream _result holds name, transaction, a null and the stream id as an
                // AMF number, so four values are needed.
                if (!"_result".equals(result.get(0)) || result.size() < 4 || !(result.get(3) instanceof Double)) {
                    listener.onPublishError(new LivePublishException(LivePublishException.PUBLISH_REJECTED, describe(result)));
                    return false;
                }
                streamId = ((Double) result.get(3)).intValue();

                // Publish is sent on the new stream with transaction 0; the reply is an onStatus,
                // so -1 waits for the first one.
                writeCommand(streamId, "publish", 0, null, streamKey, "live");
                result = awaitCommand(-1);
                if (!"NetStream.Publish.Start".equals(statusCode(result))) {
                    listener.onPublishError(new LivePublishException(LivePublishException.PUBLISH_REJECTED, describe(result)));
                    return false;
                }
                // Read timeout removed: while streaming the server may stay silent for long and
                // readLoop must keep waiting.
                socket.setSoTimeout(0);
                // Relative time 0 is fixed here; frames captured earlier are sent at 0.
                baseTimestamp = System.currentTimeMillis();
                publishing = true;
                return true;
            } catch (IOException e) {
                // Failures after close are not reported.
                if (!closing) {
                    listener.onConnectionFailed(new LivePublishConnectionException("failed to start publishing " + url, e));
                }
                return false;
            }
        }

        /**
         * 送信キューのメッセージを送り続けます
         */
        private void writeLoop() {
            try {
                while (true) {
                    Message message = queue.take();
                    if (message == END) {
                        if (!lost) {
                            // deleteStream is skipped after a loss, since the socket is already
                            // closed.
                            writeCommand(streamId, "deleteStream", 0, null, (double) streamId);
                        }
                        return;
                    }
                    message.streamId = streamId;
                    // Anything captured before the stream started is sent at 0.
                    message.timestamp = Math.max(0, message.timestamp - baseTimestamp);
                    // e.g. baseTimestamp 10000 and a frame at 10040 is sent at 40.
                    writeMessage(message);
                    long queued = queuedBytes.addAndGet(-message.payload.length);
                    // CONGESTED above 1048576 bytes and WRITABLE only below 524288; between the
                    // two nothing changes, so the status does not flip on every write.
                    if (!congested && queued > CONGESTION_BYTES) {
                        congested = true;
                        listener.onRtmpConnectionStatusChanged(StreamPublisher.RtmpConnectionStatus.CONGESTED);
                    } else if (congested && queued < CONGESTION_BYTES / 2) {
                        congested = false;
                        listener.onRtmpConnectionStatusChanged(StreamPublisher.RtmpConnectionStatus.WRITABLE);
                    }
                }
            } catch (IOException e) {
                connectionLost(e);
            } catch (InterruptedException e) {
                Logger.w(TAG, "writer interrupted");
            }
        }

        /**
         * 配信中にサーバから届くメッセージ（ping、状態の通知）を処理します
         */
        private void readLoop() {
            try {
                while (true) {
                    List<Object> command = readCommand();
                    // Only error-level onStatus is reported; other commands and control messages
                    // are ignored.
                    if (command != null && "onStatus".equals(command.get(0)) && "error".equals(statusLevel(command))) {
                        listener.onPublishError(new LivePublishException(LivePublishException.STREAM_ERROR, describe(command)));
                    }
                }
            } catch (IOException e) {
                connectionLost(e);
            }
        }

        /**
         * 要求していない切断を一度だけ DISCONNECTED として通知します
         */
        private void connectionLost(IOException e) {
            synchronized (this) {
                // Nothing is reported after close or after the first loss.
                if (closing || lost) {
                    return;
                }
                lost = true;
            }
            Logger.w(TAG, "connection lost: " + e.getMessage());
            // Closing ends the reader's read; END stops the writer, which skips deleteStream since
            // lost is set.
            closeSocket();
            queue.add(END);
            listener.onRtmpConnectionStatusChanged(StreamPublisher.RtmpConnectionStatus.DISCONNECTED);
        }

        private void closeSocket() {
            // Local copy because the volatile field can be replaced by open.
            Socket current = socket;
            if (current != null) {
                try {
                    current.close();
                } catch (IOException e) {
                    Logger.w(TAG, "close failed: " + e.getMessage());
                }
            }
        }

        /**
         * txn が一致する _result / _error を待ちます。txn が負の場合は最初の onStatus を待ちます
         */
        private List<Object> awaitCommand(int txn) throws IOException {
            while (true) {
                List<Object> command = readCommand();
                // Null means a control message; fewer than two values means no transaction number.
                if (command == null || command.size() < 2) {
                    continue;
                }
                Object name = command.get(0);
                // Negative txn accepts the first onStatus; otherwise the name must be _result or
                // _error and the second value, an AMF number read as Double, must equal txn.
                if (txn < 0 ? "onStatus".equals(name)
                        : ("_result".equals(name) || "_error".equals(name))
                        && command.get(1) instanceof Double && ((Double) command.get(1)).intValue() == txn) {
                    return command;
                }
            }
        }

        /**
         * メッセージを1つ読み、制御メッセージは処理して null を、コマンドはその値の並びを返します
         */
        private List<Object> readCommand() throws IOException {
            Message message = readMessage();
            DataInputStream body = new DataInputStream(new ByteArrayInputStream(message.payload));
            switch (message.type) {
                case TYPE_SET_CHUNK_SIZE:
                    // The top bit is masked off, leaving a 31-bit size.
                    inChunkSize = body.readInt() & 0x7fffffff;
                    return null;
                case TYPE_WINDOW_ACK_SIZE:
                    // Read as unsigned 32 bits.
                    windowSize = body.readInt() & 0xffffffffL;
                    return null;
                case TYPE_USER_CONTROL:
                    // PingRequest (6) is answered with PingResponse (7) carrying the same time.
                    if (body.readUnsignedShort() == 6) {
                        // The copy keeps the 4-byte time; index 1 is the low byte of the
                        // big-endian event type, changed from 6 to 7.
                        byte[] response = Arrays.copyOf(message.payload, message.payload.length);
                        response[1] = 7;
                        writeMessage(new Message(CSID_CONTROL, TYPE_USER_CONTROL, 0, response));
                    }
                    return null;
                case TYPE_COMMAND:
                    List<Object> values = new ArrayList<>();
                    // Every AMF value in the body is read: name, transaction, then any objects and
                    // arguments.
                    while (body.available() > 0) {
                        values.add(readAmf(body));
                    }
                    return values;
                default:
                    // Audio, video, acknowledgements and other types are dropped.
                    return null;
            }
        }

        /**
         * チャンクを読み、1つのメッセージがそろったら返します
         */
        private Message readMessage() throws IOException {
            while (true) {
                int first = in.readUnsignedByte();
                // fmt is the top two bits, the id the low six; 0 adds one byte plus 64, 1 adds two
                // bytes little-endian plus 64: bytes 0x01 0x10 0x01 give 64 + 16 + 256 = 336.
                int fmt = first >> 6;
                int csid = first & 0x3f;
                if (csid == 0) {
                    csid = 64 + in.readUnsignedByte();
                } else if (csid == 1) {
                    csid = 64 + in.readUnsignedByte() + in.readUnsignedByte() * 256;
                }
                ChunkStream stream = chunkStreams.get(csid);
                // State is kept per id because later headers on the same id leave fields out.
                if (stream == null) {
                    stream = new ChunkStream();
                    chunkStreams.put(csid, stream);
                }
                long time = 0;
                // fmt 0 carries time, length, type and stream id; fmt 1 omits the stream id; fmt 2
                // has only a time delta; fmt 3 has no header fields.
                if (fmt <= 2) {
                    time = read24();
                }
                if (fmt <= 1) {
                    stream.length = (int) read24();
                    stream.type = in.readUnsignedByte();
                }
                if (fmt == 0) {
                    // The message stream id is little-endian, while readInt reads big-endian.
                    stream.streamId = Integer.reverseBytes(in.readInt());
                }
                if (fmt <= 2) {
                    // 0xffffff means the real time follows in four bytes; the flag stays for later
                    // fmt 3 chunks.
                    stream.extended = time == 0xffffff;
                }
                if (stream.extended) {
                    time = in.readInt() & 0xffffffffL;
                }
                // fmt 0 gives an absolute time, fmt 1 and 2 a delta that is added and remembered,
                // and a fmt 3 chunk that starts a new message adds the last delta again; a fmt 3
                // chunk that continues a message leaves the time alone.
                if (fmt == 0) {
                    stream.timestamp = time;
                } else if (fmt <= 2) {
                    stream.delta = time;
                    stream.timestamp += time;
                } else if (stream.payload == null) {
                    stream.timestamp += stream.delta;
                }
                if (stream.payload == null) {
                    stream.payload = new byte[stream.length];
                    stream.filled = 0;
                }
                // At most one chunk per pass: a 300-byte message with chunk size 128 is read as
                // 128, 128 and 44.
                int size = Math.min(inChunkSize, stream.length - stream.filled);
                in.readFully(stream.payload, stream.filled, size);
                stream.filled += size;
                countRead(size);
                if (stream.filled == stream.length) {
                    Message message = new Message(csid, stream.type, stream.timestamp, stream.payload);
                    message.streamId = stream.streamId;
                    // Cleared so the next chunk on this id starts a new message.
                    stream.payload = null;
                    return message;
                }
            }
        }

        /**
         * 受信量がウィンドウサイズに達するごとに Acknowledgement を送ります
         */
        private void countRead(int size) throws IOException {
            bytesRead += size;
            // With a window of 2500000, an acknowledgement goes out once 2500000 bytes have
            // arrived since the last one.
            if (bytesRead - acknowledged >= windowSize) {
                acknowledged = bytesRead;
                // The total read is sent as a 32-bit sequence number.
                writeMessage(new Message(CSID_CONTROL, TYPE_ACKNOWLEDGEMENT, 0, int32((int) bytesRead)));
            }
        }

        private long read24() throws IOException {
            // Big-endian 24-bit value.
            return (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
        }

        private void writeCommand(int messageStreamId, String name, int txn, Object... args) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(body);
            // A command body is the name, then the transaction number as an AMF number, then the
            // arguments.
            writeAmf(data, name);
            writeAmf(data, (double) txn);
            for (Object arg : args) {
                writeAmf(data, arg);
            }
            // Commands go at time 0; the stream id is 0 for connect and createStream and the
            // created stream for publish and deleteStream.
            Message message = new Message(CSID_COMMAND, TYPE_COMMAND, 0, body.toByteArray());
            message.streamId = messageStreamId;
            writeMessage(message);
        }

        /**
         * メッセージを fmt 0 のチャンクと続きの fmt 3 のチャンクに分けて送ります
         */
        private void writeMessage(Message message) throws IOException {
            // Times from 0xffffff up put 0xffffff in the header and the real value in four bytes
            // after the stream id.
            boolean extended = message.timestamp >= 0xffffff;
            int time = extended ? 0xffffff : (int) message.timestamp;
            int length = message.payload.length;
            // The writer thread and the reader thread (acknowledgements, ping replies) both write,
            // so each message is written whole under this lock.
            synchronized (out) {
                out.write(message.csid);
                out.write(new byte[]{(byte) (time >> 16), (byte) (time >> 8), (byte) time,
                        (byte) (length >> 16), (byte) (length >> 8), (byte) length, (byte) message.type});
                // Stream id in little-endian order.
                out.writeInt(Integer.reverseBytes(message.streamId));
                if (extended) {
                    out.writeInt((int) message.timestamp);
                }
                // e.g. a 10000-byte payload goes as 4096, 4096 and 1808; each later chunk has a
                // one-byte fmt 3 header, 0xc0 with the id.
                for (int position = 0; position < length; position += CHUNK_SIZE) {
                    if (position > 0) {
                        out.write(0xc0 | message.csid);
                        if (extended) {
                            out.writeInt((int) message.timestamp);
                        }
                    }
                    out.write(message.payload, position, Math.min(CHUNK_SIZE, length - position));
                }
                // Flushed per message so nothing waits in the buffer.
                out.flush();
            }
        }
    }

    private static byte[] int32(int value) {
        // Big-endian four bytes.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * @return onStatus の情報オブジェクトの値。無い場合は null
     */
    private static Object statusValue(List<Object> command, String key) {
        // The first Map found, the info object of an onStatus or _error, supplies the value; later
        // maps are not searched.
        for (Object value : command) {
            if (value instanceof Map) {
                return ((Map<?, ?>) value).get(key);
            }
        }
        return null;
    }

    private static String statusCode(List<Object> command) {
        return (String) statusValue(command, "code");
    }

    private static String statusLevel(List<Object> command) {
        return (String) statusValue(command, "level");
    }

    private static String describe(List<Object> command) {
        Object description = statusValue(command, "description");
        // e.g. "_error NetConnection.Connect.Rejected: reason"; with no info object it gives the
        // name followed by " null".
        return command.get(0) + " " + statusCode(command) + (description == null ? "" : ": " + description);
    }

    /**
     * AMF0 の値（数値、真偽値、文字列、オブジェクト、null）を書きます
     */
    private static void writeAmf(DataOutputStream out, Object value) throws IOException {
        // Any value other than null, Double, Boolean or String is cast to a Map with String keys
        // and written as an object.
        if (value == null) {
            out.write(0x05);
        } else if (value instanceof Double) {
            out.write(0x00);
            out.writeDouble((Double) value);
        } else if (value instanceof Boolean) {
            out.write(0x01);
            out.write((Boolean) value ? 1 : 0);
        } else if (value instanceof String) {
            out.write(0x02);
            writeAmfString(out, (String) value);
        } else {
            out.write(0x03);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeAmfString(out, (String) entry.getKey());
                writeAmf(out, entry.getValue());
            }
            // An empty key then marker 9 closes the object.
            out.write(new byte[]{0, 0, 0x09});
        }
    }

    private static void writeAmfString(DataOutputStream out, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Two-byte length, then the UTF-8 bytes.
        out.writeShort(bytes.length);
        out.write(bytes);
    }

    /**
     * AMF0 の値を1つ読みます
     */
    private static Object readAmf(DataInputStream in) throws IOException {
        return readAmf(in, in.readUnsignedByte());
    }

    private static Object readAmf(DataInputStream in, int marker) throws IOException {
        switch (marker) {
            case 0x00:
                return in.readDouble();
            case 0x01:
                return in.readUnsignedByte() != 0;
            case 0x02:
                return readAmfString(in, in.readUnsignedShort());
            case 0x03:
            // An ECMA array (8) has a four-byte count first, which is skipped; the rest is read
            // like an object until an empty key with marker 9.
            case 0x08:
                if (marker == 0x08) {
                    in.readInt();
                }
                Map<String, Object> object = new LinkedHashMap<>();
                while (true) {
                    String key = readAmfString(in, in.readUnsignedShort());
                    int valueMarker = in.readUnsignedByte();
                    if (key.isEmpty() && valueMarker == 0x09) {
                        return object;
                    }
                    object.put(key, readAmf(in, valueMarker));
                }
            case 0x05:
            // Undefined (6) is read as null, like null (5).
            case 0x06:
                return null;
            case 0x0a:
                List<Object> array = new ArrayList<>();
                for (int count = in.readInt(); count > 0; --count) {
                    array.add(readAmf(in));
                }
                return array;
            case 0x0c:
                // Long string with a four-byte length.
                return readAmfString(in, in.readInt());
            default:
                // Thrown as an IOException: during setup it reaches onConnectionFailed, while
                // publishing it ends readLoop through connectionLost.
                throw new EOFException("unsupported AMF0 marker " + marker);
        }
    }

    private static String readAmfString(DataInputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
