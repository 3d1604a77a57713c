/*
 * Keeps a broadcast clock tied to server time and reports the elapsed and remaining program time.
 * setDate records a server timestamp together with the local time it arrived, and later reads add
 * the local time passed since then. A timer task fires every 250 ms and pushes start and end
 * values to the progress listener. The timer runs only between start and stop, and values stay 0
 * until a date has been set while started.
 */
package jp.solveren.android.sdk.async;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.infrastructure.Logger;

public class SyncedTimer implements ScheduleController {
    private static final String TAG = SyncedTimer.class.getSimpleName();
    ScheduleController.ProgressListener listener;
    private final Timer timer = new Timer();
    /**
     * This single task instance is scheduled once by start and cancelled by stop.
     */
    private final TimerTask syncTask = new SyncTask(this);
    private long syncedAtMillis = 0L;
    private long syncedAtElapsed = 0L;
    boolean synced;
    int state;
    private ChannelInfo session;

    public SyncedTimer(ChannelInfo session) {
        // state starts IDLE; start acts only from IDLE and stop always ends at STOPPED, so a
        // stopped timer cannot be restarted.
        this.state = State.IDLE;
        this.session = session;
    }

    // Called from the timer task on every tick once the clock is synced.
    static void notifyProgress(SyncedTimer timer) {
        // Progress is pushed only when a listener is set, the timer is started and a date has been
        // synced.
        if(timer.listener != null && timer.state == State.STARTED && timer.synced) {
            timer.listener.onProgress(timer.getStartTime(), timer.getEndTime());
        }
    }

    /**
     * Adds the local time passed since the sync to the synced server time: if the sync was at
     * 10000 while the local clock read 500000, a local reading of 500300 gives 10300.
     */
    private long elapsedSinceSync() {
        long elapsed = System.currentTimeMillis()-this.syncedAtElapsed;
        return this.syncedAtMillis+elapsed;
    }

    @Override
    public final synchronized void setDate(Calendar date) {
        if(this.state == State.STARTED) {
            Logger.i(TAG, "synchronized to:"+date.getTimeInMillis());
            this.syncedAtMillis = date.getTimeInMillis();
            this.syncedAtElapsed = System.currentTimeMillis();
            this.synced = true;
        }
    }

    @Override
    public final void setProgressListener(ScheduleController.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setSource(ChannelInfo session) {
        this.session = session;
    }

    @Override
    public final boolean isActive() {
        // Reports whether a sync has happened; nothing in this class sets synced back to false.
        return this.synced;
    }

    @Override
    public final synchronized void start() {
        if(this.state == State.IDLE) {
            this.timer.scheduleAtFixedRate(this.syncTask, 0L, 250L);
            this.state = State.STARTED;
            Logger.i(TAG, "started");
        }

    }

    @Override
    public final synchronized void stop() {
        if(this.state == State.STARTED) {
            this.timer.cancel();
            this.timer.purge();
            this.syncTask.cancel();
        }

        this.state = State.STOPPED;
        Logger.i(TAG, "stopped");
    }

    @Override
    public final synchronized long getStartTime() {
        long start;
        if(this.state == State.STARTED && this.synced) {
            long elapsed = this.elapsedSinceSync();
            long scheduledStart = this.session.getBeginTime().getTimeInMillis();
            // The result is the current server time minus the scheduled start (the time elapsed),
            // e.g. a start at 10000 with now at 10300 gives 300.
            start = elapsed-scheduledStart;
        } else {
            Logger.postReleaseWarn("timer not synced yet. returning 0");
            start = 0L;
        }

        return start;
    }

    @Override
    public final synchronized long getEndTime() {
        long end;
        if(this.state == State.STARTED && this.synced) {
            long elapsed = this.elapsedSinceSync();
            long scheduledEnd = this.session.getEndTime().getTimeInMillis();
            // The result is the scheduled end minus the current server time (the time left), e.g.
            // now at 10300 and an end at 15000 gives 4700.
            end = scheduledEnd-elapsed;
        } else {
            Logger.postReleaseWarn("timer not synced yet. returning 0");
            end = 0L;
        }

        return end;
    }

    private static final class State {
        public static final int IDLE = 1;
        public static final int STARTED = 2;
        public static final int STOPPED = 3;
    }
}
