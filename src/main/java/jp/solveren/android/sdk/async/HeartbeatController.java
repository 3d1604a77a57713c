/*
 * Polls program status on a java.util.Timer every 45 seconds while running, each tick firing a
 * HeartbeatTask whose callback stores the latest status in session and forwards it to the attached
 * listener. An int state gates the lifecycle: start works only from idle, pause and stop only from
 * running, resume only from paused. Nothing leaves the stopped state, so a stopped controller
 * ignores every further call. Timer and task are replaced, never reused, each time polling is
 * scheduled.
 */
package jp.solveren.android.sdk.async;

import java.util.Timer;
import java.util.TimerTask;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.core.api.live.ChannelService;
import jp.solveren.android.sdk.core.api.live.ChannelServiceImpl;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;

public class HeartbeatController implements StreamController {

    private static final class HeartbeatState {

        public static final int STATE_IDLE = 1;
        public static final int STATE_RUNNING = 2;
        public static final int STATE_PAUSED = 3;
        public static final int STATE_STOPPED = 4;
        private static final int[] STATES = { STATE_IDLE, STATE_RUNNING, STATE_PAUSED,
                STATE_STOPPED };

        protected HeartbeatState() {
        }
    }

    private static final String TAG = HeartbeatController.class.getSimpleName();
    private final ChannelService requestClient;
    final String programId;
    final ServiceProvider client;
    private int state;
    /**
     * Written by HeartbeatCallback after each successful fetch; resume reads it to pick the first
     * delay.
     */
    ProgramStatus session;
    private Timer timer;
    StreamController.Listener listener;
    private TimerTask heartbeatTask;

    public HeartbeatController(final ServiceProvider client, final String programId) {
        state = HeartbeatState.STATE_IDLE;
        this.client = client;
        this.programId = programId;
        requestClient = new ChannelServiceImpl(new HttpClientFactory(),
                client);
    }

    @Override
    public final ProgramStatus getProgramInfo() {
        return session;
    }

    @Override
    public final void attach(final StreamController.Listener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized final void start() {
        Logger.d(TAG, "start called");
        if (state == HeartbeatState.STATE_IDLE) {
            final Timer timer = createTimer();
            final TimerTask task = createHeartbeatTask();
            final long interval = 45000L;
            // Delay 0 sends the first heartbeat at once, then one every 45000 ms.
            timer.scheduleAtFixedRate(task, 0, interval);
            state = HeartbeatState.STATE_RUNNING;
            Logger.d(TAG, "started");
        }
    }

    @Override
    public synchronized final void stop() {
        Logger.d(TAG, "stop called");
        if (state == HeartbeatState.STATE_RUNNING) {
            cancelTimers();
            state = HeartbeatState.STATE_STOPPED;
            Logger.d(TAG, "stopped");
        }
    }

    @Override
    public synchronized final void pause() {
        Logger.d(TAG, "pause called");
        if (state == HeartbeatState.STATE_RUNNING) {
            cancelTimers();
            state = HeartbeatState.STATE_PAUSED;
            Logger.d(TAG, "paused");
        }
    }

    @Override
    public synchronized final void resume() {
        final long defaultDelay = 45000L;
        Logger.d(TAG, "resume called");
        if (state == HeartbeatState.STATE_PAUSED) {
            final Timer timer = createTimer();
            final TimerTask task = createHeartbeatTask();
            // With no status yet the fetch runs immediately; otherwise it waits a full interval,
            // so a quick pause and resume does not send an extra heartbeat.
            timer.scheduleAtFixedRate(task, session == null ? 0 : defaultDelay,
                    45000L);
            state = HeartbeatState.STATE_RUNNING;
            Logger.d(TAG, "resumed");
        }
    }

    /**
     * A TimerTask can be scheduled only once, so each start or resume needs a new one; the old
     * task is cancelled first so it cannot fire again.
     */
    private TimerTask createHeartbeatTask() {
        if (null != heartbeatTask) {
            heartbeatTask.cancel();
        }
        heartbeatTask = new HeartbeatTask(HeartbeatController.this);
        return heartbeatTask;
    }

    /**
     * A cancelled Timer rejects new tasks, so a new one is built; cancelling the previous one
     * first ends its background thread and pending runs.
     */
    private Timer createTimer() {
        if (null != timer) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        return timer;
    }

    /**
     * Nulling both references lets the next createTimer and createHeartbeatTask skip their cancel
     * step.
     */
    private void cancelTimers() {
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (null != heartbeatTask) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }
}
