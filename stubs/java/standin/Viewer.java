/*
 * Stand-in for a viewer of a program (an outside person who can't be had here): joins the
 * program's room on the comment server (CommentServer) over TCP, as a viewer's player does, and
 * posts comments there, one protocol line each: {"type":"comment","text":"..."}.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class Viewer implements Closeable {

    private final Socket socket;

    /** Joins the program's room on the service's comment server. */
    public Viewer(ServiceServer server, String programId) throws IOException {
        int port = server.comments.open(programId, server.publish.getProgram(programId).beginTime);
        socket = new Socket(server.comments.getHost(), port);
    }

    /** Posts a comment to the room. */
    public void say(String text) throws IOException {
        try {
            OutputStream out = socket.getOutputStream();
            out.write((new JSONObject().put("type", "comment").put("text", text) + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
