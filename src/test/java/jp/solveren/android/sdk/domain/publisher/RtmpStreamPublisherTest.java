/*
 * Starts RtmpStreamPublisher against a port where nothing listens, and checks that the failure
 * arrives as the first callback. Events records each callback as a string in the order it arrives,
 * and next() reads them back one at a time.
 */
package jp.solveren.android.sdk.domain.publisher;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.solveren.android.sdk.domain.publisher.exception.LivePublishConnectionException;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RtmpStreamPublisherTest {

    /** Keeps the publisher's events in order, as "failed", "connect", "status:X", "error:N", "stop". */
    static final class Events implements StreamPublisher.StreamConfig {
        /**
         * A blocking queue lets next() wait for a callback instead of failing at once.
         */
        final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
        public void onRtmpConnectionStatusChanged(StreamPublisher.RtmpConnectionStatus status) { queue.add("status:" + status); }
        public void onConnectionFailed(LivePublishConnectionException e) { queue.add("failed"); }
        public void onPublishError(LivePublishException e) { queue.add("error:" + e.getCode()); }
        public void onConnectionStop() { queue.add("stop"); }
        public void onConnect() { queue.add("connect"); }
        /**
         * Waits up to five seconds for the next event and returns null if none comes.
         */
        String next() throws InterruptedException { return queue.poll(5, TimeUnit.SECONDS); }
    }

    private final RtmpStreamPublisher publisher = new RtmpStreamPublisher();
    private final Events events = new Events();

    @After
    public void tearDown() {
        // Stopped after every test, whether or not it connected.
        publisher.stop();
    }

    @Test
    public void aRefusedConnectIsReported() throws Exception {
        int port;
        // Binding to port 0 picks a free port. The socket is closed at once, leaving that port
        // with nothing listening, so the connect is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        publisher.start("rtmp://127.0.0.1:" + port + "/live", "stream-key", 0, events);
        // The refusal must be the first event, with no connect or status event before it.
        assertEquals("failed", events.next());
    }
}
