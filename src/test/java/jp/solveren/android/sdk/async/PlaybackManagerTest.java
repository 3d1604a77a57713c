package jp.solveren.android.sdk.async;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.solveren.android.sdk.core.api.live.LiveSummary;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.playback.LiveMessage;
import jp.solveren.android.sdk.domain.playback.LiveStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CommentServer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackManagerTest {

    /** Keeps the events in order, as "connected", "status:ENDED?", "comment:NO:TEXT". */
    static final class Events implements PlayerController.Listener {
        final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
        public void onConnected() { queue.add("connected"); }
        public void onStatus(LiveStatus status) { queue.add("status:" + status.isEnded()); }
        public void onMessage(LiveMessage message) { queue.add("message:" + message.getText()); }
        public void onComment(Comment comment) { queue.add("comment:" + comment.getNumber() + ":" + comment.getText()); }
        public void onCommentDeleted(Comment comment) { queue.add("deleted:" + comment.getNumber()); }
        public void onConnectionLost(boolean retrying) { queue.add("lost:" + retrying); }
        public void onRecovered() { queue.add("recovered"); }
        String next() throws InterruptedException { return queue.poll(5, TimeUnit.SECONDS); }
    }

    private final CommentServer server = new CommentServer();

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void commentsGoBothWaysThroughTheMessageServer() throws Exception {
        final int port = server.open("lv1", System.currentTimeMillis());
        server.post("lv1", "before");
        PlaybackManager manager = new PlaybackManager(new LiveSummary() {
            public MessageServer getMessageServer() {
                return new MessageServer() {
                    public String getHost() { return server.getHost(); }
                    public int getPort() { return port; }
                };
            }
        });
        Events events = new Events();
        manager.attach(events);
        manager.start();
        assertEquals("connected", events.next());
        assertEquals("status:false", events.next());
        assertEquals("comment:1:before", events.next());

        try (Socket viewer = new Socket(server.getHost(), port)) {
            OutputStream out = viewer.getOutputStream();
            out.write("{\"type\":\"comment\",\"text\":\"hi from a viewer\"}\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            assertEquals("comment:2:hi from a viewer", events.next());
            server.post("lv1", "thanks");
            assertEquals("comment:3:thanks", events.next());
        }
        server.end("lv1");
        assertEquals("status:true", events.next());
        manager.stop();
        manager.release();
        assertEquals(3, server.getComments("lv1").size());
    }
}
