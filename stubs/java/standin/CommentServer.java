/*
 * Stand-in for the live service's comment (message) server, which can't be had here. Each program
 * gets a room listening on its own port on 127.0.0.1 (the address the program's message server
 * answer gives). A room keeps the program's comments: on connecting, a client gets the program's
 * status with the server time and every comment so far, then each new one. Viewers post by sending
 * a line; the broadcaster's comments come in through post() (the publish API's comment route).
 *
 * Lines are UTF-8 JSON, one per "\n":
 *   server -> client  {"type":"status","ended":false,"time":ms}
 *                     {"type":"comment","no":1,"vpos":ms,"text":"...","deleted":false}
 *   client -> server  {"type":"comment","text":"..."}
 * vpos counts from the program's begin time given to open().
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommentServer implements Closeable {

    /** One kept comment. */
    public static final class Entry {
        public final int number;
        public final long vpos;
        public final String text;
        /** True for the broadcaster's comments. */
        public final boolean broadcaster;

        Entry(int number, long vpos, String text, boolean broadcaster) {
            this.number = number;
            this.vpos = vpos;
            this.text = text;
            this.broadcaster = broadcaster;
        }
    }

    private final Map<String, Room> rooms = new HashMap<>();

    /** "127.0.0.1", the host of every room. */
    public String getHost() {
        return "127.0.0.1";
    }

    /**
     * Opens the program's room if it has none yet and returns its port.
     *
     * @param programId the program
     * @param beginTime the program's begin time in ms, where vpos counts from
     */
    public synchronized int open(String programId, long beginTime) throws IOException {
        Room room = rooms.get(programId);
        if (room == null) {
            room = new Room(beginTime);
            rooms.put(programId, room);
            new Thread(room::acceptLoop, "CommentServer-" + programId).start();
        }
        return room.server.getLocalPort();
    }

    /** Takes the broadcaster's comment and sends it to the program's clients. */
    public void post(String programId, String text) {
        room(programId).add(text, true);
    }

    /** The program has ended: its clients are told so. */
    public void end(String programId) {
        Room room = room(programId);
        synchronized (room) {
            room.ended = true;
            room.sendToAll(room.status());
        }
    }

    /** The program's comments so far, oldest first. */
    public List<Entry> getComments(String programId) {
        Room room = room(programId);
        synchronized (room) {
            return new ArrayList<>(room.comments);
        }
    }

    @Override
    public synchronized void close() {
        for (Room room : rooms.values()) {
            room.close();
        }
        rooms.clear();
    }

    private synchronized Room room(String programId) {
        Room room = rooms.get(programId);
        if (room == null) {
            throw new IllegalArgumentException("no room for " + programId);
        }
        return room;
    }

    private static final class Room {
        final ServerSocket server;
        final long beginTime;
        final List<Entry> comments = new ArrayList<>();
        final List<Socket> clients = new ArrayList<>();
        boolean ended;

        Room(long beginTime) throws IOException {
            this.beginTime = beginTime;
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        }

        void acceptLoop() {
            try {
                while (true) {
                    Socket client = server.accept();
                    synchronized (this) {
                        clients.add(client);
                        send(client, status());
                        for (Entry entry : comments) {
                            send(client, line(entry));
                        }
                    }
                    new Thread(() -> readLoop(client), "CommentServer-client").start();
                }
            } catch (IOException e) {
                // closed
            }
        }

        void readLoop(Socket client) {
            try {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    try {
                        JSONObject json = new JSONObject(line);
                        if ("comment".equals(json.optString("type"))) {
                            add(json.getString("text"), false);
                        }
                    } catch (JSONException e) {
                        // not a message of the protocol: ignored
                    }
                }
            } catch (IOException e) {
                // the client went away
            }
            synchronized (this) {
                clients.remove(client);
            }
            closeQuietly(client);
        }

        synchronized void add(String text, boolean broadcaster) {
            Entry entry = new Entry(comments.size() + 1, System.currentTimeMillis() - beginTime, text, broadcaster);
            comments.add(entry);
            sendToAll(line(entry));
        }

        String status() {
            try {
                return new JSONObject().put("type", "status").put("ended", ended)
                        .put("time", System.currentTimeMillis()).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        static String line(Entry entry) {
            try {
                return new JSONObject().put("type", "comment").put("no", entry.number).put("vpos", entry.vpos)
                        .put("text", entry.text).put("deleted", false).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        void sendToAll(String line) {
            for (Socket client : new ArrayList<>(clients)) {
                send(client, line);
            }
        }

        void send(Socket client, String line) {
            try {
                OutputStream out = client.getOutputStream();
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                clients.remove(client);
                closeQuietly(client);
            }
        }

        synchronized void close() {
            closeQuietly(server);
            for (Socket client : clients) {
                closeQuietly(client);
            }
            clients.clear();
        }

        static void closeQuietly(Closeable closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
