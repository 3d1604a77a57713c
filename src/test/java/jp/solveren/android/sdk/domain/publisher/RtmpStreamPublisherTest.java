package jp.solveren.android.sdk.domain.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.solveren.android.sdk.domain.encoder.AudioEncoder;
import jp.solveren.android.sdk.domain.encoder.EncoderConfig;
import jp.solveren.android.sdk.domain.encoder.FakeCodecs;
import jp.solveren.android.sdk.domain.encoder.VideoEncoder;
import jp.solveren.android.sdk.domain.encoder.VideoEncoderTest;
import jp.solveren.android.sdk.domain.media.AudioData;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishConnectionException;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.IngestServer;

@RunWith(RobolectricTestRunner.class)
public class RtmpStreamPublisherTest {

    /** Keeps the publisher's events in order, as "connect", "failed", "status:X", "error:N", "stop". */
    static final class Events implements StreamPublisher.StreamConfig {
        final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
        public void onRtmpConnectionStatusChanged(StreamPublisher.RtmpConnectionStatus status) { queue.add("status:" + status); }
        public void onConnectionFailed(LivePublishConnectionException e) { queue.add("failed"); }
        public void onPublishError(LivePublishException e) { queue.add("error:" + e.getCode()); }
        public void onConnectionStop() { queue.add("stop"); }
        public void onConnect() { queue.add("connect"); }
        String next() throws InterruptedException { return queue.poll(5, TimeUnit.SECONDS); }
    }

    private final IngestServer ingest;
    private final RtmpStreamPublisher publisher = new RtmpStreamPublisher();
    private final Events events = new Events();

    public RtmpStreamPublisherTest() throws Exception {
        ingest = new IngestServer("live");
    }

    @After
    public void tearDown() {
        publisher.stop();
        ingest.close();
    }

    @Test
    public void encodedFramesAndSoundReachTheIngestServer() throws Exception {
        FakeCodecs.registerAvc(176, 144);
        FakeCodecs.registerAac();
        publisher.start(ingest.getUrl("live"), "stream-key", 0, events);
        assertEquals("connect", events.next());

        VideoEncoder video = new VideoEncoder(() -> events.queue.add("video error"));
        AudioEncoder audio = new AudioEncoder(64000, () -> events.queue.add("audio error"));
        video.setSink(publisher.createVideoCallback());
        audio.setSink(publisher.createAudioCallback());
        video.start(new EncoderConfig(176, 144, 300000, 10, 1));
        audio.start();
        for (int i = 0; i < 16; i++) {
            video.encode(VideoEncoderTest.frame(176, 144, System.currentTimeMillis()));
            audio.encode(new AudioData(new byte[4096]));
            Thread.sleep(50);
        }
        video.stop();
        audio.stop();
        publisher.stop();
        assertEquals("stop", events.next());

        List<IngestServer.Media> videoTags = new ArrayList<>();
        List<IngestServer.Media> audioTags = new ArrayList<>();
        for (IngestServer.Media media : ingest.getMedia()) {
            assertEquals("stream-key", media.stream);
            (media.type == 9 ? videoTags : audioTags).add(media);
        }
        // AVC sequence header, then the IDR frame, then inter frames and the next key frame
        assertEquals(0x1700, head(videoTags.get(0)));
        assertEquals(0x1701, head(videoTags.get(1)));
        assertEquals(0x2701, head(videoTags.get(2)));
        assertEquals(0x1701, head(videoTags.get(6)));
        // AAC sequence header (the 2-byte AudioSpecificConfig of 44.1 kHz stereo LC), then raw frames
        assertEquals(0xaf00, head(audioTags.get(0)));
        assertEquals(4, audioTags.get(0).size);
        assertEquals(0xaf01, head(audioTags.get(1)));
        assertTrue(audioTags.size() > 8);
        assertRising(videoTags.subList(1, videoTags.size()));
        assertRising(audioTags.subList(1, audioTags.size()));
        assertEquals(null, events.queue.poll());
    }

    @Test
    public void aRefusedConnectIsReported() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        publisher.start("rtmp://127.0.0.1:" + port + "/live", "stream-key", 0, events);
        assertEquals("failed", events.next());
    }

    @Test
    public void aDroppedConnectionIsReported() throws Exception {
        publisher.start(ingest.getUrl("live"), "stream-key", 0, events);
        assertEquals("connect", events.next());
        ingest.dropConnections();
        assertEquals("status:DISCONNECTED", events.next());
    }

    private static int head(IngestServer.Media media) {
        return (media.head[0] & 0xff) << 8 | (media.head[1] & 0xff);
    }

    private static void assertRising(List<IngestServer.Media> tags) {
        for (int i = 1; i < tags.size(); i++) {
            assertTrue(tags.toString(), tags.get(i).timestamp > tags.get(i - 1).timestamp);
        }
    }
}
