/*
 * Stand-in for the broadcast service's RTMP ingest server (the receiving end of a live stream,
 * which can't be had here). It listens on 127.0.0.1 only, answers the RTMP handshake and the
 * connect / createStream / publish / deleteStream commands from the state it keeps (the
 * application names it serves, the stream ids it gave out, the stream names being published),
 * and keeps each audio and video message it receives (stream name, type, timestamp, size, first
 * bytes) for whoever started it to read.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class IngestServer implements Closeable {

    /** One audio (type 8) or video (type 9) message as received. */
    public static final class Media {
        public final String stream;
        public final int type;
        public final long timestamp;
        public final int size;
        /** The first bytes of the message (at most 16): the FLV tag header and the start of the data. */
        public final byte[] head;

        Media(String stream, int type, long timestamp, byte[] payload) {
            this.stream = stream;
            this.type = type;
            this.timestamp = timestamp;
            this.size = payload.length;
            this.head = Arrays.copyOf(payload, Math.min(16, payload.length));
        }

        @Override
        public String toString() {
            return stream + " type=" + type + " ts=" + timestamp + " size=" + size;
        }
    }

    private static final int HANDSHAKE_SIZE = 1536;
    private static final int OUT_CHUNK_SIZE = 4096;
    private static final int WINDOW_SIZE = 2500000;

    private final ServerSocket server;
    private final Set<String> apps;
    private final List<Media> media = new ArrayList<Media>();
    private final Set<String> published = new HashSet<String>();
    private final List<Socket> clients = new ArrayList<Socket>();

    /**
     * Starts listening on a free port of 127.0.0.1.
     *
     * @param apps the application names a client may connect to (the path of the rtmp URL)
     */
    public IngestServer(String... apps) throws IOException {
        this.apps = new HashSet<String>(Arrays.asList(apps));
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "IngestServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The rtmp URL of one of the served applications. */
    public String getUrl(String app) {
        return "rtmp://127.0.0.1:" + getPort() + "/" + app;
    }

    /** The audio and video messages received so far, in arrival order. */
    public synchronized List<Media> getMedia() {
        return new ArrayList<Media>(media);
    }

    /** Waits until at least count messages have arrived; false on timeout. */
    public synchronized boolean awaitMedia(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (media.size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    /** Closes every client connection, as a server whose network went away would. */
    public void dropConnections() {
        List<Socket> current;
        synchronized (this) {
            current = new ArrayList<Socket>(clients);
        }
        for (Socket socket : current) {
            closeQuietly(socket);
        }
    }

    @Override
    public void close() {
        closeQuietly(server);
        dropConnections();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                synchronized (this) {
                    clients.add(socket);
                }
                Thread session = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new Session(socket).run();
                    }
                }, "IngestServer-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void received(String stream, int type, long timestamp, byte[] payload) {
        media.add(new Media(stream, type, timestamp, payload));
        notifyAll();
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Receiving state of one chunk stream. */
    private static final class ChunkStream {
        long timestamp;
        long delta;
        int length;
        int type;
        int streamId;
        boolean extended;
        byte[] payload;
        int filled;
    }

    /** One client connection. */
    private final class Session {
        private final Socket socket;
        private final Map<Integer, ChunkStream> chunkStreams = new HashMap<Integer, ChunkStream>();
        /** Stream name published on each message stream id of this connection. */
        private final Map<Integer, String> streams = new HashMap<Integer, String>();
        private DataInputStream in;
        private DataOutputStream out;
        private int inChunkSize = 128;
        private int outChunkSize = 128;
        private int nextStreamId = 1;
        private boolean connected;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                handshake();
                while (true) {
                    handle(readMessage());
                }
            } catch (IOException e) {
                // the client went away or broke the protocol
            } finally {
                synchronized (IngestServer.this) {
                    published.removeAll(streams.values());
                    clients.remove(socket);
                }
                closeQuietly(socket);
            }
        }

        /** C0+C1 in; S0+S1+S2 out (S2 echoes C1); C2 in, which must echo S1. */
        private void handshake() throws IOException {
            int version = in.readUnsignedByte();
            if (version != 3) {
                throw new IOException("unsupported version " + version);
            }
            byte[] c1 = new byte[HANDSHAKE_SIZE];
            in.readFully(c1);
            byte[] s1 = new byte[HANDSHAKE_SIZE];
            new Random().nextBytes(s1);
            Arrays.fill(s1, 0, 8, (byte) 0);
            byte[] s2 = c1.clone();
            out.write(3);
            out.write(s1);
            out.write(s2);
            out.flush();
            byte[] c2 = new byte[HANDSHAKE_SIZE];
            in.readFully(c2);
            if (!Arrays.equals(Arrays.copyOfRange(c2, 8, HANDSHAKE_SIZE), Arrays.copyOfRange(s1, 8, HANDSHAKE_SIZE))) {
                throw new IOException("C2 does not echo S1");
            }
        }

        private void handle(Message message) throws IOException {
            DataInputStream body = new DataInputStream(new ByteArrayInputStream(message.payload));
            switch (message.type) {
                case 1:
                    inChunkSize = body.readInt() & 0x7fffffff;
                    break;
                case 8:
                case 9:
                    String stream = streams.get(message.streamId);
                    if (stream != null) {
                        received(stream, message.type, message.timestamp, message.payload);
                    }
                    break;
                case 20:
                    List<Object> values = new ArrayList<Object>();
                    while (body.available() > 0) {
                        values.add(readAmf(body));
                    }
                    command(message.streamId, values);
                    break;
                // Every other message type is dropped without reply. That includes abort (type 2),
                // so a partly filled chunk stream keeps its half-read payload where the RTMP
                // specification says to discard it. It also includes the client's window
                // acknowledgement size (type 5), so this stub never sends the acknowledgements the
                // specification asks a peer to send after receiving a window's worth of bytes.
                // Data messages such as stream metadata (type 18) are dropped too and never reach
                // the media list.
                default:
                    break;
            }
        }

        private void command(int streamId, List<Object> values) throws IOException {
            String name = (String) values.get(0);
            double txn = values.size() > 1 && values.get(1) instanceof Double ? (Double) values.get(1) : 0;
            if ("connect".equals(name)) {
                Object app = values.size() > 2 && values.get(2) instanceof Map ? ((Map<?, ?>) values.get(2)).get("app") : null;
                if (!apps.contains(app)) {
                    sendCommand(3, 0, "_error", txn, null,
                            status("error", "NetConnection.Connect.Rejected", "unknown application " + app));
                    return;
                }
                connected = true;
                sendControl(5, int32(WINDOW_SIZE));
                sendControl(6, new byte[]{(byte) (WINDOW_SIZE >> 24), (byte) (WINDOW_SIZE >> 16), (byte) (WINDOW_SIZE >> 8), (byte) WINDOW_SIZE, 2});
                sendControl(1, int32(OUT_CHUNK_SIZE));
                outChunkSize = OUT_CHUNK_SIZE;
                Map<String, Object> properties = new LinkedHashMap<String, Object>();
                properties.put("fmsVer", "FMS/3,0,1,123");
                properties.put("capabilities", 31.0);
                sendCommand(3, 0, "_result", txn, properties,
                        status("status", "NetConnection.Connect.Success", "Connection succeeded."));
            } else if (!connected) {
                throw new IOException(name + " before connect");
            } else if ("createStream".equals(name)) {
                sendCommand(3, 0, "_result", txn, null, (double) nextStreamId++);
            } else if ("publish".equals(name)) {
                String stream = values.size() > 3 ? (String) values.get(3) : null;
                boolean accepted;
                synchronized (IngestServer.this) {
                    accepted = stream != null && !stream.isEmpty() && streamId > 0 && streamId < nextStreamId
                            && published.add(stream);
                }
                if (accepted) {
                    streams.put(streamId, stream);
                    sendCommand(5, streamId, "onStatus", 0, null,
                            status("status", "NetStream.Publish.Start", stream + " is now published."));
                } else {
                    sendCommand(5, streamId, "onStatus", 0, null,
                            status("error", "NetStream.Publish.BadName", stream + " is not available."));
                }
            } else if ("deleteStream".equals(name)) {
                int id = values.size() > 3 && values.get(3) instanceof Double ? ((Double) values.get(3)).intValue() : streamId;
                String stream = streams.remove(id);
                synchronized (IngestServer.this) {
                    published.remove(stream);
                }
            }
        }

        private Map<String, Object> status(String level, String code, String description) {
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("level", level);
            info.put("code", code);
            info.put("description", description);
            return info;
        }

        private void sendControl(int type, byte[] payload) throws IOException {
            writeMessage(2, 0, type, payload);
        }

        private void sendCommand(int csid, int streamId, String name, double txn, Object... args) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(body);
            writeAmf(data, name);
            writeAmf(data, txn);
            for (Object arg : args) {
                writeAmf(data, arg);
            }
            writeMessage(csid, streamId, 20, body.toByteArray());
        }

        /** One fmt 0 chunk, then fmt 3 chunks for the rest; timestamp 0. */
        private void writeMessage(int csid, int streamId, int type, byte[] payload) throws IOException {
            out.write(csid);
            out.write(new byte[]{0, 0, 0, (byte) (payload.length >> 16), (byte) (payload.length >> 8), (byte) payload.length, (byte) type});
            out.writeInt(Integer.reverseBytes(streamId));
            for (int position = 0; position < payload.length; position += outChunkSize) {
                if (position > 0) {
                    out.write(0xc0 | csid);
                }
                out.write(payload, position, Math.min(outChunkSize, payload.length - position));
            }
            out.flush();
        }

        /** Reads chunks until one message is complete. */
        private Message readMessage() throws IOException {
            while (true) {
                int first = in.readUnsignedByte();
                int fmt = first >> 6;
                int csid = first & 0x3f;
                if (csid == 0) {
                    csid = 64 + in.readUnsignedByte();
                } else if (csid == 1) {
                    csid = 64 + in.readUnsignedByte() + in.readUnsignedByte() * 256;
                }
                ChunkStream stream = chunkStreams.get(csid);
                if (stream == null) {
                    stream = new ChunkStream();
                    chunkStreams.put(csid, stream);
                }
                long time = 0;
                if (fmt <= 2) {
                    time = read24();
                }
                if (fmt <= 1) {
                    stream.length = (int) read24();
                    stream.type = in.readUnsignedByte();
                }
                if (fmt == 0) {
                    stream.streamId = Integer.reverseBytes(in.readInt());
                }
                if (fmt <= 2) {
                    stream.extended = time == 0xffffff;
                }
                if (stream.extended) {
                    time = in.readInt() & 0xffffffffL;
                }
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
                int size = Math.min(inChunkSize, stream.length - stream.filled);
                in.readFully(stream.payload, stream.filled, size);
                stream.filled += size;
                if (stream.filled == stream.length) {
                    Message message = new Message(stream.type, stream.streamId, stream.timestamp, stream.payload);
                    stream.payload = null;
                    return message;
                }
            }
        }

        private long read24() throws IOException {
            return (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
        }
    }

    private static final class Message {
        final int type;
        final int streamId;
        final long timestamp;
        final byte[] payload;

        Message(int type, int streamId, long timestamp, byte[] payload) {
            this.type = type;
            this.streamId = streamId;
            this.timestamp = timestamp;
            this.payload = payload;
        }
    }

    private static byte[] int32(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static void writeAmf(DataOutputStream out, Object value) throws IOException {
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
            out.write(new byte[]{0, 0, 0x09});
        }
    }

    private static void writeAmfString(DataOutputStream out, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.writeShort(bytes.length);
        out.write(bytes);
    }

    private static Object readAmf(DataInputStream in) throws IOException {
        return readAmf(in, in.readUnsignedByte());
    }

    /**
     * Only these AMF0 markers are decoded: number, boolean, string, object, ECMA array, null,
     * undefined and strict array. Reference, date, long string, typed object, XML document and the
     * switch to AMF3, all defined by AMF0, throw here instead. That exception ends the whole
     * session through run's catch rather than skipping the one command.
     */
    private static Object readAmf(DataInputStream in, int marker) throws IOException {
        switch (marker) {
            case 0x00:
                return in.readDouble();
            case 0x01:
                return in.readUnsignedByte() != 0;
            case 0x02:
                return readAmfString(in, in.readUnsignedShort());
            case 0x03:
            case 0x08:
                if (marker == 0x08) {
                    in.readInt();
                }
                Map<String, Object> object = new LinkedHashMap<String, Object>();
                while (true) {
                    String key = readAmfString(in, in.readUnsignedShort());
                    int valueMarker = in.readUnsignedByte();
                    if (key.isEmpty() && valueMarker == 0x09) {
                        return object;
                    }
                    object.put(key, readAmf(in, valueMarker));
                }
            case 0x05:
            case 0x06:
                return null;
            case 0x0a:
                List<Object> array = new ArrayList<Object>();
                for (int count = in.readInt(); count > 0; --count) {
                    array.add(readAmf(in));
                }
                return Collections.unmodifiableList(array);
            default:
                throw new IOException("unsupported AMF0 marker " + marker);
        }
    }

    private static String readAmfString(DataInputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
