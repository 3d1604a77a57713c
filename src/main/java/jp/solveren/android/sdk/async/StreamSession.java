package jp.solveren.android.sdk.async;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Timer;
import java.util.TimerTask;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.bindings.unity.AudioListenerClient;
import jp.solveren.android.sdk.core.api.error.CaptureSourceSelectionError;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveSummary;
import jp.solveren.android.sdk.core.api.live.LiveTicket;
import jp.solveren.android.sdk.domain.capture.CameraCapture;
import jp.solveren.android.sdk.domain.capture.CaptureInfo;
import jp.solveren.android.sdk.domain.capture.CaptureSettings;
import jp.solveren.android.sdk.domain.capture.DefaultCaptureSettings;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.encoder.AudioEncoder;
import jp.solveren.android.sdk.domain.encoder.EncoderConfig;
import jp.solveren.android.sdk.domain.encoder.VideoEncoder;
import jp.solveren.android.sdk.domain.errorcode.ErrorMessages;
import jp.solveren.android.sdk.domain.executor.OneShotExecutor;
import jp.solveren.android.sdk.domain.media.AudioData;
import jp.solveren.android.sdk.domain.pipeline.Consumer;
import jp.solveren.android.sdk.domain.playback.LiveMessage;
import jp.solveren.android.sdk.domain.playback.LiveStatus;
import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.domain.publisher.RtmpStreamPublisher;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.camera.FrameFormat;
import jp.solveren.android.sdk.infrastructure.camera.TextureFormat;
import jp.solveren.android.sdk.infrastructure.capture.CaptureListener;
import jp.solveren.android.sdk.infrastructure.capture.CapturedFrame;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * One live program being broadcast. The screen frames (ScreenGrabberService) go through the
 * H.264 encoder, the microphone through the AAC encoder, both to the RTMP publisher at the
 * program's ingest URL; the publisher-side API gives the ticket, the heartbeat and the end of the
 * program, and the message server the comments and the server time.
 * <p>
 * Every state change happens while holding this object's monitor. A stop that completes while
 * connecting or live ends the program; an error keeps the program, so publishing can start again.
 */
public final class StreamSession implements PlayerController.Listener, StreamController.Listener,
        ScheduleController.ProgressListener {

    /**
     * Also names the reconnect timer and the session's worker threads.
     */
    static final String TAG = StreamSession.class.getSimpleName();

    /** Connect attempts of the publisher before it reports a connection failure. */
    private static final int CONNECT_RETRIES = 2;

    /** AAC bitrate in bps. */
    private static final int AUDIO_BITRATE = 64000;

    /** Frames per second of the capture (ScreenGrabberService's rate) and the key frame interval. */
    private static final int FRAME_RATE = 20;
    private static final int KEY_FRAME_INTERVAL = 2;

    /** Capture sizes (16:9) by publish quality, WORST to BEST. */
    private static final int[][] SIZES = {{256, 144}, {384, 216}, {512, 288}, {640, 360}, {768, 432}};

    /**
     * The publishing states, 1-based (SwitchMaps.stateMap is indexed by state - 1).
     */
    static final class State {
        static final int CONNECTING = 1;
        static final int ON_AIR = 2;
        static final int RECONNECTING = 3;
        static final int STOPPING = 4;
        static final int STOP_PENDING = 5;
        static final int STOPPED = 6;
        /**
         * ERROR keeps the program alive; isConnected accepts it like STOPPED, so publishing can
         * start again.
         */
        static final int ERROR = 7;

        private State() {
        }
    }

    /**
     * Hears the result of mute and unmute.
     */
    interface Callback {
        void onPublishingStateChanged(boolean publishing);
    }

    /**
     * Hears the session's events, on the thread they happen on.
     */
    interface StreamListener {
        void onOnAir();

        void onConnected();

        void onStopped(boolean success);

        void onDisconnected();

        void onReconnecting();

        void onCommentReceived(Comment comment);

        void onProgramStarted(ProgramStatus status);

        void onProgramChanged(ProgramStatus status);

        void onProgramEnded(ProgramStatus status);

        void onConnectionError(String message);

        void onStopError(String message);

        void onCommunityChanged(String community);

        void onOwnerChanged(String owner);

        void onTimeUpdated(long current, long total);

        void onTipReceived(String tip);

        void onError(ApiErrors.ApiErrorCode errorCode, String message, boolean alreadyStopped);
    }

    /**
     * Starts as STOPPED. Change it only through setState, which keeps sending in step and
     * completes a pending start or stop.
     */
    int state;
    final StreamListener listener;
    final Context context;
    final ServiceProvider sdkContext;
    LiveTicket ticket;
    ChannelInfo channelInfo;
    /** The base video config (size, rate, key frames) for the current quality. */
    EncoderConfig statsConfig;
    final VideoSettings statistics = new VideoSettings();
    final FrameGate publisher = new FrameGate();
    final AudioStream stream = new AudioStream();
    MicSource audioSource;
    final StreamController heartbeat;
    final ScheduleController channelUpdater;
    final ProgramUpdater updater = new ProgramUpdater();
    /**
     * Set by the first connect (prepareStream); after that, startPublishing opens the microphone
     * itself.
     */
    boolean startedOnce;
    /**
     * Set by stopPublishing and cleared by startPublishing. finishStop reports onStopped only when
     * it is set, so a stop nobody asked for raises none.
     */
    boolean stopRequested;

    private final Activity activity;
    private final DefaultCaptureSettings captureSettings;
    private final boolean hasNetStatePerm;
    private final boolean cameraForbidden;
    private final PlayerController comments;
    private final RtmpStreamPublisher rtmp = new RtmpStreamPublisher();
    private final VideoEncoder videoEncoder;
    private final AudioEncoder audioEncoder;
    /**
     * A daemon timer, so it never holds the process open. setActive cancels it when the program
     * ends, and a cancelled Timer takes no new tasks.
     */
    private final Timer reconnectTimer = new Timer(TAG, true);
    private CameraCapture camera;
    private NicoNico2.PublishQuality quality;
    private NicoNico2.CompletionListener completion;
    private final Rect displayRect = new Rect();
    /**
     * Turns false once, when the program ends; nothing shown sets it back.
     */
    private boolean active = true;
    /** The camera in use is the other one than the settings' facing. */
    private boolean switched;
    private boolean paused;
    private boolean rtmpStarted;
    private boolean updatePending;
    private boolean commentVisible = true;
    private float volume = 1.0f;
    private float gameVolume = 1.0f;
    /** True while frames and audio go out: ON_AIR and not paused. */
    volatile boolean sending;

    StreamSession(Activity activity, ServiceProvider sdkContext, ChannelInfo channelInfo, LiveSummary summary,
                  LiveTicket ticket, StreamListener listener, DefaultCaptureSettings captureSettings,
                  boolean releaseMode, boolean hasNetStatePerm, BooleanFlag cameraForbidden) {
        this.activity = activity;
        this.context = activity;
        this.sdkContext = sdkContext;
        this.channelInfo = channelInfo;
        this.ticket = ticket;
        this.listener = listener;
        this.captureSettings = captureSettings;
        this.hasNetStatePerm = hasNetStatePerm;
        this.cameraForbidden = cameraForbidden.getValue();
        this.state = State.STOPPED;
        this.quality = NicoNico2.PublishQuality.fromIndex(sdkContext.getClock().getDeviceStatus().getPublishQuality());
        this.volume = sdkContext.getClock().getDeviceStatus().getVolume();
        // Needs quality from the line above: createStatsConfig indexes SIZES by its ordinal.
        this.statsConfig = createStatsConfig();
        this.heartbeat = new HeartbeatController(sdkContext, channelInfo.getId());
        this.heartbeat.attach(this);
        this.channelUpdater = new SyncedTimer(channelInfo);
        this.channelUpdater.setProgressListener(this);
        this.comments = new PlaybackManager(summary);
        this.comments.attach(this);
        this.videoEncoder = new VideoEncoder(new VideoEncoder.Callback() {
            @Override
            public void onError() {
                // Encoder errors arrive on the encoder's own thread; failAsync moves the stop to a
                // new thread.
                failAsync("video encoder failed");
            }
        });
        this.videoEncoder.setSink(rtmp.createVideoCallback());
        this.audioEncoder = new AudioEncoder(AUDIO_BITRATE, new AudioEncoder.Callback() {
            @Override
            public void onError() {
                failAsync("audio encoder failed");
            }
        });
        this.audioEncoder.setSink(rtmp.createAudioCallback());
    }

    // ---- accessors used by the session's helpers (ConnectionListener, the callbacks)

    static void setState(StreamSession session, int state) {
        // The same state again does nothing: no log, no onOnAir, and no completion fired twice.
        if (session.state == state) {
            return;
        }
        Logger.d(TAG, "state " + session.state + " -> " + state);
        session.state = state;
        // Derived on every change, so sending can't stay true after leaving ON_AIR.
        session.sending = state == State.ON_AIR && !session.paused;
        if (state == State.ON_AIR) {
            session.listener.onOnAir();
        }
        // A pending start or stop completes when the session is on air, stopped or failed.
        if ((state == State.ON_AIR || state == State.STOPPED || state == State.ERROR) && session.completion != null) {
            // Cleared before the call, so a completion that starts or stops again can set a new
            // one without it being lost.
            NicoNico2.CompletionListener completion = session.completion;
            session.completion = null;
            completion.onCompleted();
        }
    }

    /**
     * Ends publishing. With active false the program is over: the heartbeat, the timer and the
     * comments stop and the listener hears onProgramEnded once. With active true (after an error)
     * the program stays and publishing may start again.
     */
    static void setActive(StreamSession session, boolean active) {
        synchronized (session) {
            // The media stop in both cases; only the end of the program is guarded.
            session.stopMedia();
            // A second end call returns here after stopping the media again.
            if (active || !session.active) {
                return;
            }
            session.active = false;
            // Everything the program ran is told to stop before the listener hears the end.
            session.heartbeat.stop();
            session.channelUpdater.stop();
            session.comments.stop();
            session.comments.release();
            session.reconnectTimer.cancel();
            session.listener.onProgramEnded(session.getUserInfo());
        }
    }

    /**
     * The publisher's connection has stopped: the media stop, the state becomes STOPPED and, with
     * endProgram, the program's end is sent (StopCallback hears the answer).
     */
    static void finishStop(StreamSession session, boolean endProgram) {
        // This also stops the publisher if it is still marked started.
        session.stopMedia();
        // STOPPED completes a pending completion listener before onStopped is called.
        setState(session, State.STOPPED);
        // A stop the caller asked for is reported here, once it is done.
        if (session.stopRequested) {
            session.listener.onStopped(true);
        }
        if (endProgram) {
            new ChannelLoadTask(session.sdkContext, new OneShotExecutor<>(session.sdkContext),
                    new StopCallback(session)).execute();
        }
    }

    /**
     * Connects once more with a fresh ticket (ConnectionCallback connects when it arrives); a
     * connect that was already retried fails instead.
     */
    static void retryConnect(StreamSession session, boolean retried) {
        if (retried) {
            // ERROR first, which completes a pending start; setActive(true) then stops the media
            // and keeps the program.
            setState(session, State.ERROR);
            setActive(session, true);
            session.listener.onConnectionError(session.context.getString(
                    R.string.niconico_sdk_prefix_publish_event_sdkpublishcontroller_connection_error));
            return;
        }
        // The next connect carries retried = true, so a second failure takes the branch above.
        session.fetchTicket(new ConnectionCallback(session, true));
    }

    /**
     * Connects the publisher to the ticket's ingest URL; ConnectionListener hears the result.
     */
    static void connect(StreamSession session, boolean retried) {
        // Marked before the start, so stopMedia and stopPublishing stop the publisher even while
        // it is still connecting.
        session.rtmpStarted = true;
        // Clears a congestion pause left from an earlier connection, which would otherwise keep
        // dropping every frame.
        session.publisher.resume();
        session.rtmp.start(session.ticket.getUrl(), session.ticket.getStreamKey(), CONNECT_RETRIES,
                new ConnectionListener(session, retried));
    }

    /**
     * Sends nothing until the publisher connects again after delay ms. A live session shows
     * RECONNECTING meanwhile; the connect itself runs in the CONNECTING state.
     */
    static void scheduleReconnect(final StreamSession session, long delay) {
        // Only ON_AIR goes to RECONNECTING; from CONNECTING the state stays as it is.
        if (session.state == State.ON_AIR) {
            setState(session, State.RECONNECTING);
            session.listener.onReconnecting();
        }
        session.reconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so it takes the session's lock itself.
                synchronized (session) {
                    // A stop or error before the delay ran out leaves another state, and then the
                    // task does nothing.
                    if (session.state == State.RECONNECTING || session.state == State.CONNECTING) {
                        setState(session, State.CONNECTING);
                        connect(session, false);
                    }
                }
            }
        }, delay);
    }

    /**
     * A quick retry is taken only when the network is known to be up, which needs the
     * ACCESS_NETWORK_STATE permission.
     */
    static boolean shouldRetryQuickly(StreamSession session) {
        if (!session.hasNetStatePerm) {
            return false;
        }
        // getSystemService may give null; the network then counts as down.
        ConnectivityManager manager = (ConnectivityManager) session.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The first connect of the session starts the comments; the listener hears onProgramStarted.
     */
    static void prepareStream(StreamSession session) {
        session.startedOnce = true;
        session.comments.start();
        session.listener.onProgramStarted(session.getUserInfo());
    }

    EncoderConfig createStatsConfig() {
        // quality.ordinal() must stay below SIZES.length (5); the third quality, ordinal 2, gives
        // 512x288.
        int[] size = SIZES[quality.ordinal()];
        return new EncoderConfig(size[0], size[1], 0, FRAME_RATE, KEY_FRAME_INTERVAL);
    }

    EncoderConfig getStatsConfig() {
        return statsConfig;
    }

    /**
     * Opens the microphone; false when it can't be had.
     */
    boolean acquireMic() {
        // audioSource is null between stopMedia and the next startPublishing; it must be set here.
        return audioSource.acquire();
    }

    /**
     * Time left until the program's scheduled end, in ms (server time once the timer is synced).
     */
    long pendingCount() {
        // Before the timer is synced, the end is counted against the device clock. This turns
        // negative once the end has passed.
        return channelUpdater.isActive() ? channelUpdater.getEndTime()
                : channelInfo.getEndTime().getTimeInMillis() - System.currentTimeMillis();
    }

    // ---- the session API (PublishController, ActivityCallbacks, the conditions)

    public synchronized void startPublishing(NicoNico2.CompletionListener listener) {
        // Only from STOPPED or ERROR of a living program. Otherwise the call is dropped and the
        // listener never completes.
        if (!isConnected()) {
            return;
        }
        // Replaces any completion listener not yet fired.
        completion = listener;
        stopRequested = false;
        paused = false;
        // The capture size is set before frames are dispatched.
        applyQuality();
        // A fresh source on each start, since stopMedia closed and dropped the last one.
        audioSource = new MicSource();
        // ConnectionListener opens the microphone on the session's first connect only.
        if (startedOnce && sdkContext.getClock().getDeviceStatus().isMicrophoneEnabled()) {
            audioSource.acquire();
        }
        ScreenGrabberService.startDispatching(publisher);
        // The game's sound (Unity's audio callback) goes to the audio encoder while publishing.
        AudioListenerClient.setAudioSink(audioEncoder);
        // Runs after the new source exists, so its enabled flag (true) sets the microphone factor.
        applyLevels();
        // CONNECTING completes no pending start, so this logs only; the completion waits for
        // ON_AIR or ERROR.
        setState(this, State.CONNECTING);
        connect(this, false);
    }

    public synchronized void stopPublishing(NicoNico2.CompletionListener listener) {
        // Only while connecting or live. A stop in STOPPED or ERROR is dropped and its listener
        // never completes.
        if (!isReady()) {
            return;
        }
        completion = listener;
        stopRequested = true;
        if (rtmpStarted) {
            // ConnectionListener.onConnectionStop finishes the stop.
            rtmp.stop();
        } else {
            // With no publisher started, the stop finishes right here and ends the program.
            setState(this, State.STOPPING);
            finishStop(this, true);
        }
    }

    public synchronized void pause() {
        // Only when live and not already paused; CONNECTING can't be paused.
        if (!isLoaded()) {
            return;
        }
        paused = true;
        // Drops at once, so both the frame gate and the audio loop stop feeding the encoders.
        sending = false;
        heartbeat.pause();
        listener.onDisconnected();
    }

    public synchronized void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        // From RECONNECTING, sending stays false; setState turns it on when ON_AIR returns.
        sending = state == State.ON_AIR;
        heartbeat.resume();
        listener.onConnected();
        // onOnAir only when frames go out again, matching what setState reports.
        if (sending) {
            listener.onOnAir();
        }
    }

    public synchronized void pauseCapture() {
        // The camera stops and is dropped. The microphone only stops feeding; its recording and
        // loop stay.
        stopCameraCapture();
        if (audioSource != null) {
            audioSource.pause();
        }
    }

    public synchronized void resumeCapture() {
        // The camera returns only while publishing is under way and the device status still allows
        // it.
        if (isReady() && sdkContext.getClock().getDeviceStatus().isCameraEnabled()) {
            startCamera();
        }
        if (audioSource != null && isReady()) {
            audioSource.resume();
        }
    }

    public synchronized void startCamera() {
        // Never a second camera; switchCamera stops the running one first.
        if (cameraForbidden || camera != null || !isReady()) {
            return;
        }
        CameraCapture capture = new CameraCapture(activity, new CameraSettings());
        capture.setCallback(new CameraFrames());
        // A failed start leaves camera null, so the next call tries again.
        try {
            capture.start();
            camera = capture;
        } catch (Exception e) {
            Logger.postReleaseWarn("camera start failed", e);
        }
    }

    public synchronized void stopCamera() {
        stopCameraCapture();
    }

    /**
     * Swaps the front and back camera; a running camera restarts with the other one.
     */
    public synchronized void switchCamera() {
        // Flipped even with no camera running, so the next start uses the other facing.
        switched = !switched;
        if (camera != null) {
            stopCameraCapture();
            startCamera();
        }
    }

    public synchronized void startMicrophone() {
        // resume follows only a successful open; it also starts the loop thread if none runs.
        if (audioSource != null && audioSource.acquire()) {
            audioSource.resume();
        }
    }

    public synchronized void stopMicrophone() {
        if (audioSource != null) {
            // The loop thread keeps running and sends silence in place of the microphone.
            audioSource.releaseMic();
        }
    }

    public synchronized void mute(Callback callback) {
        if (audioSource != null) {
            audioSource.setEnabled(false);
        }
        // The callback fires whether or not a source exists.
        callback.onPublishingStateChanged(true);
    }

    public synchronized void unmute(Callback callback) {
        if (audioSource != null) {
            audioSource.setEnabled(true);
        }
        callback.onPublishingStateChanged(false);
    }

    /** The microphone's gain, 0 to 1. */
    public synchronized void setVolume(float volume) {
        this.volume = volume;
        applyLevels();
    }

    /** The volume of everything the broadcast carries, 0 to 1. */
    public synchronized void setPlaybackRate(float rate) {
        this.gameVolume = rate;
        applyLevels();
    }

    /** The volume setPlaybackRate gave. */
    public synchronized float getAudioLevel() {
        return gameVolume;
    }

    /** The game's sound from Unity takes the volume and, for its microphone input, the gain. */
    private synchronized void applyLevels() {
        // Gain 0.5 and volume 0.8 give Unity 0.8 and 0.4; muted, the second becomes 0.
        AudioListenerClient.setLevels(gameVolume,
                (audioSource == null || audioSource.enabled ? volume : 0f) * gameVolume);
    }

    public synchronized void setDisplayArea(int left, int top, int width, int height) {
        // Width and height become right and bottom: (10, 20, 100, 50) gives right 110 and bottom
        // 70.
        displayRect.set(left, top, left + width, top + height);
    }

    public synchronized Rect getDisplayRect() {
        // A copy, so callers can't change the stored area outside the lock.
        return new Rect(displayRect);
    }

    public synchronized void setCommentVisible(boolean visible) {
        commentVisible = visible;
    }

    /**
     * Stored for the next connect; while on air the session reconnects with the new size at once.
     */
    public synchronized void setPublishQuality(NicoNico2.PublishQuality quality) {
        this.quality = quality;
        // Off air only the stored value changes; the next start applies it.
        if (isStreaming()) {
            applyQuality();
            // With delay 0 the reconnect runs on the timer thread as soon as this call releases
            // the lock.
            scheduleReconnect(this, 0L);
        }
    }

    public synchronized void applyQuality() {
        statsConfig = createStatsConfig();
        statistics.setStatsConfig(statsConfig);
    }

    public synchronized NicoNico2.PublishQuality getPublishQuality() {
        return quality;
    }

    public synchronized ChannelInfo getProgram() {
        return channelInfo;
    }

    /** The latest heartbeat's statistics, or the program's until the first heartbeat. */
    public ProgramStatus getUserInfo() {
        ProgramStatus status = heartbeat.getProgramInfo();
        return status != null ? status : channelInfo.getStatistics();
    }

    /** Elapsed time of the program in ms. */
    public long getPosition() {
        return channelUpdater.getStartTime();
    }

    /** Time left until the program's end in ms. */
    public long getDuration() {
        return channelUpdater.getEndTime();
    }

    /** True while nothing goes out: paused or not on air. */
    public synchronized boolean getState() {
        return paused || state != State.ON_AIR;
    }

    /** The program is alive (not ended). */
    public synchronized boolean isActive() {
        return active;
    }

    /** Publishing can start: the program is alive and nothing is being published. */
    public synchronized boolean isConnected() {
        return active && (state == State.STOPPED || state == State.ERROR);
    }

    /** Publishing can pause: live and not paused. */
    public synchronized boolean isLoaded() {
        return (state == State.ON_AIR || state == State.RECONNECTING) && !paused;
    }

    /** Publishing can stop: connecting or live. */
    public synchronized boolean isReady() {
        return state == State.CONNECTING || state == State.ON_AIR || state == State.RECONNECTING;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized boolean isBuffering() {
        return state == State.CONNECTING || state == State.RECONNECTING;
    }

    public synchronized boolean isStreaming() {
        return state == State.ON_AIR;
    }

    /** A quality change needs no reconnect (not on air). */
    public synchronized boolean isCommentPosting() {
        return !isStreaming();
    }

    /** Capture changes take a restart while on air. */
    public synchronized boolean needsRestart() {
        return isStreaming();
    }

    public synchronized boolean isEnded() {
        return !active;
    }

    // ---- listeners: the heartbeat, the timer, the message server

    @Override
    public void onStatusUpdated(ProgramStatus info) {
        listener.onProgramChanged(info);
    }

    @Override
    public void onError(ApiErrors errors) {
        // The last argument is true when the error comes while not connecting or live.
        listener.onError(errors.getErrorCode(),
                ErrorMessages.getErrorMessage(context.getResources(), errors.getErrorCode()), !isReady());
    }

    /**
     * Reports elapsed and remaining time; when the scheduled end has come, the program is read
     * again (UpdateTask), which ends the session unless the program was extended.
     */
    @Override
    public void onProgress(long progress, long duration) {
        // The time goes to the listener outside the lock; only the update flag is guarded.
        listener.onTimeUpdated(progress, duration);
        synchronized (this) {
            // Time left again (an extension) rearms the check for the next end.
            if (duration > 0) {
                updatePending = false;
            } else if (!updatePending && active) {
                updatePending = true;
                new Thread(new UpdateTask(this), TAG).start();
            }
        }
    }

    @Override
    public void onConnected() {
        Logger.d(TAG, "message server connected");
    }

    @Override
    public void onStatus(LiveStatus status) {
        channelUpdater.setDate(status.getServerTime());
        if (status.isEnded()) {
            // This path doesn't check updatePending, so it and onProgress may each start an
            // UpdateTask.
            new Thread(new UpdateTask(this), TAG).start();
        }
    }

    @Override
    public void onMessage(LiveMessage message) {
        switch (message.getKind()) {
            case COMMUNITY:
                listener.onCommunityChanged(message.getText());
                break;
            case OWNER:
                listener.onOwnerChanged(message.getText());
                break;
            // Every kind but COMMUNITY and OWNER goes out as a tip.
            default:
                listener.onTipReceived(message.getText());
                break;
        }
    }

    @Override
    public void onComment(Comment comment) {
        // Every comment goes to Unity and the menu's list; the visibility is the video's only.
        listener.onCommentReceived(comment);
    }

    @Override
    public void onCommentDeleted(Comment comment) {
        Logger.d(TAG, "comment deleted: " + comment.getNumber());
    }

    @Override
    public void onConnectionLost(boolean retrying) {
        Logger.w(TAG, "message server connection lost, retrying: " + retrying);
    }

    @Override
    public void onRecovered() {
        Logger.d(TAG, "message server connection recovered");
    }

    // ---- internals

    private void fetchTicket(FirstResultFetchTask.FirstResultListener callback) {
        new FirstResultFetchTask(sdkContext, new OneShotExecutor<>(sdkContext), channelInfo.getId(), callback).execute();
    }

    /**
     * Stops what publishing runs: the frames, the camera, the microphone, both encoders and the
     * publisher's connection.
     */
    private synchronized void stopMedia() {
        // Drops first, so the frame gate and the audio loop stop encoding before the encoders
        // stop.
        sending = false;
        AudioListenerClient.setAudioSink(null);
        ScreenGrabberService.stopDispatching();
        ScreenGrabberService.stopCapture();
        stopCameraCapture();
        if (audioSource != null) {
            // close joins the audio thread. The loop checks running once per block, about 23 ms
            // (1024 frames at 44.1 kHz), after its current read or sleep.
            audioSource.close();
            audioSource = null;
        }
        videoEncoder.stop();
        audioEncoder.stop();
        // Cleared first; a second stopMedia then skips the publisher.
        if (rtmpStarted) {
            rtmpStarted = false;
            rtmp.stop();
        }
    }

    private void stopCameraCapture() {
        if (camera != null) {
            camera.stop();
            camera = null;
        }
    }

    /**
     * An encoder failure ends publishing with an error. It is handled on a thread of its own, since
     * the encoders report from the frame dispatch thread, which stopping waits for.
     */
    private void failAsync(final String reason) {
        Logger.postReleaseError(reason);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (StreamSession.this) {
                    // An error after a stop or an earlier error is only logged; the listener hears
                    // nothing.
                    if (isReady()) {
                        setState(StreamSession.this, State.ERROR);
                        setActive(StreamSession.this, true);
                        listener.onConnectionError(context.getString(
                                R.string.niconico_sdk_prefix_publish_event_sdkpublishcontroller_connection_error));
                    }
                }
            }
        }, TAG).start();
    }

    /**
     * The video side of publishing: the capture size for the base config and the encoder's
     * config. Bitrates are given in kbps and go to the encoder in bps.
     */
    final class VideoSettings {
        private volatile EncoderConfig running;

        void setStatsConfig(EncoderConfig base) {
            // Only the capture size. running stays unset until the encoder starts, and onFrame
            // drops every frame until then.
            ScreenGrabberService.setCaptureSize(base.getWidth(), base.getHeight());
        }

        /** (Re)starts the encoder, so a new connection gets SPS/PPS and a key frame first. */
        void setEncoderConfig(EncoderConfig config) {
            // A config of 800 (kbps) runs the encoder at 800000 bps.
            running = new EncoderConfig(config.getBitrate() * 1000, config);
            // Stop then start, even with an unchanged config, so the new stream begins on a key
            // frame.
            videoEncoder.stop();
            videoEncoder.start(running);
        }
    }

    /**
     * Takes the screen frames to the video encoder while sending. The publisher pauses it while
     * its connection is congested.
     */
    final class FrameGate implements CaptureListener {
        private volatile boolean congested;

        void pause() {
            congested = true;
        }

        void resume() {
            congested = false;
        }

        void setBitrate(int kbps) {
            // kbps to bps: 500 gives 500000.
            videoEncoder.setBitrate(kbps * 1000);
        }

        @Override
        public void onError(CaptureSourceSelectionError error) {
            Logger.postReleaseError("screen capture failed: " + error);
        }

        /** Frames of another size than the running config (a quality change) are dropped. */
        @Override
        public void onFrame(CapturedFrame frame) {
            EncoderConfig config = statistics.running;
            // Frames hold 1.5 bytes per pixel; at 640x360 a frame must be 345600 bytes.
            if (sending && !congested && config != null
                    && frame.getSize() == config.getWidth() * config.getHeight() * 3 / 2) {
                videoEncoder.encode(frame);
            } else {
                // Every frame is either encoded or released; none is kept.
                frame.release();
            }
        }
    }

    /**
     * The audio encoder's run: each connection starts it anew, so the AudioSpecificConfig goes
     * out first on it.
     */
    final class AudioStream {
        void reset() {
            audioEncoder.stop();
            audioEncoder.start();
        }
    }

    /**
     * The broadcast's sound while Unity hands over none: the microphone when it is open, else
     * silence, in blocks of 1024
     * stereo 16-bit samples at 44.1 kHz, scaled by the gain and the volume. It runs from the
     * first resume until close.
     */
    final class MicSource implements Runnable {
        private static final int SAMPLE_RATE = 44100;
        /**
         * Bytes per block: 1024 frames of two 16-bit channels.
         */
        private static final int BLOCK = 4096;

        private AudioRecord record;
        private Thread thread;
        private volatile boolean running;
        private volatile boolean enabled = true;
        private volatile boolean suspended;

        synchronized boolean acquire() {
            // Already open: returns true without opening again.
            if (record != null) {
                return true;
            }
            try {
                // getMinBufferSize gives a negative code on error, and the max with BLOCK * 2
                // (8192) then wins.
                int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT);
                // In whole stereo 16-bit frames (4 bytes), as AudioRecord takes it.
                AudioRecord opened = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                        (Math.max(minSize, BLOCK * 2) + 3) / 4 * 4);
                // A failed open is released at once, so the microphone is not held.
                if (opened.getState() != AudioRecord.STATE_INITIALIZED) {
                    opened.release();
                    return false;
                }
                // Recording starts at acquire; the loop thread that reads it starts only with
                // resume.
                opened.startRecording();
                record = opened;
                return true;
            } catch (RuntimeException e) {
                Logger.postReleaseWarn("microphone unavailable", e);
                return false;
            }
        }

        synchronized void releaseMic() {
            if (record != null) {
                record.stop();
                record.release();
                record = null;
            }
        }

        void setEnabled(boolean enabled) {
            // Unity's levels change at once; the loop's samples change from the next block.
            this.enabled = enabled;
            applyLevels();
        }

        synchronized void resume() {
            suspended = false;
            // Only one loop thread per source; a second resume just clears suspended.
            if (thread == null) {
                running = true;
                thread = new Thread(this, TAG + "-audio");
                thread.start();
            }
        }

        void pause() {
            // While suspended, the loop keeps reading and drops every block.
            suspended = true;
        }

        void close() {
            // Set before the join, so the loop ends after its current block.
            running = false;
            Thread current;
            synchronized (this) {
                current = thread;
                thread = null;
            }
            // A thread joining itself would wait forever, so the loop's own call skips the join.
            if (current != null && current != Thread.currentThread()) {
                try {
                    current.join();
                } catch (InterruptedException e) {
                    // do nothing
                }
            }
            // The microphone is released only after the loop has ended, unless the loop itself
            // called close.
            releaseMic();
        }

        @Override
        public void run() {
            while (running) {
                // A new zeroed array each block, so no microphone or a read of 0 or less leaves
                // silence.
                byte[] pcm = new byte[BLOCK];
                AudioRecord current;
                synchronized (this) {
                    current = record;
                }
                boolean feeding = AudioListenerClient.isFeeding();
                if (current == null || feeding || current.read(pcm, 0, BLOCK) <= 0) {
                    // Silence keeps the audio track going at the real-time pace; while Unity
                    // hands over the game's sound, the microphone is not read.
                    try {
                        // 4096 / 4 = 1024 frames; 1024 * 1000 / 44100 = 23 ms per block.
                        Thread.sleep(BLOCK / 4 * 1000L / SAMPLE_RATE);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop; thread stays set, so resume starts no new
                        // one until close.
                        return;
                    }
                }
                // Gain 0.5 and volume 0.8 scale each sample by 0.4; muted gives 0, plain silence.
                float gain = (enabled ? volume : 0f) * gameVolume;
                for (int i = 0; i < BLOCK; i += 2) {
                    // Little-endian 16-bit: the low byte is taken unsigned, and the high byte
                    // carries the sign.
                    int sample = (int) ((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)) * gain);
                    // Clamped, since a factor above 1 could push a sample past 16 bits.
                    sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                    pcm[i] = (byte) sample;
                    pcm[i + 1] = (byte) (sample >> 8);
                }
                // While Unity hands over the game's sound, that alone feeds the encoder.
                if (sending && !suspended && !feeding) {
                    audioEncoder.encode(new AudioData(pcm));
                }
            }
        }
    }

    /**
     * The capture settings, with the other camera's facing once switched.
     */
    private final class CameraSettings implements CaptureSettings {
        @Override
        public int getCameraFacing() {
            int facing = captureSettings.getCameraFacing();
            // When switched, FRONT becomes BACK and any other facing becomes FRONT.
            return !switched ? facing : facing == CameraPosition.FRONT ? CameraPosition.BACK : CameraPosition.FRONT;
        }

        @Override
        public boolean isTorchEnabled() {
            return captureSettings.isTorchEnabled();
        }

        @Override
        public float getStrokeWidth() {
            return captureSettings.getStrokeWidth();
        }

        @Override
        public int getWidth() {
            return captureSettings.getWidth();
        }

        @Override
        public int getHeight() {
            return captureSettings.getHeight();
        }

        @Override
        public float getFontSize() {
            return captureSettings.getFontSize();
        }

        @Override
        public float getDpi() {
            return captureSettings.getDpi();
        }

        @Override
        public int getFps() {
            return captureSettings.getFps();
        }

        @Override
        public int getAlpha() {
            return captureSettings.getAlpha();
        }

        @Override
        public int getRed() {
            return captureSettings.getRed();
        }

        @Override
        public int getGreen() {
            return captureSettings.getGreen();
        }

        @Override
        public int getBlue() {
            return captureSettings.getBlue();
        }

        @Override
        public void applyTo(ValueSetter setter) {
            captureSettings.applyTo(setter);
        }
    }

    /**
     * Passes the camera's frames to the capture, which draws them into the broadcast picture.
     */
    private static final class CameraFrames implements Consumer<CaptureInfo> {
        @Override
        public void accept(CaptureInfo info) {
            ScreenGrabberService.setCameraFrame(info.isFrontFacing(), info.getWidth(), info.getHeight(),
                    info.getBuffer(), FrameFormat.NV21, TextureFormat.RGBA, 0f, 0f, 1f, 1f, 0, 0, 0, 0);
        }
    }

    /**
     * Reads the program again (ProgramInfoTask); StreamCallback keeps the new program and ends
     * the session unless time is left.
     */
    final class ProgramUpdater {
        void update() {
            new ProgramInfoTask(sdkContext, new OneShotExecutor<>(sdkContext), channelInfo.getId(),
                    new StreamCallback(StreamSession.this)).execute();
        }
    }
}
