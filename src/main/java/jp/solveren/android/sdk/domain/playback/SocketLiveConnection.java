/*
 * Connects to the program's message server through a MessageSocket, reads one JSON object per line
 * and turns each into a status, comment or message callback on the listener. Connecting runs on a
 * Timer thread; the socket reports back through onConnected, onReceive and onError. The closed
 * flag, set by disconnect and cleared by connect, stops pending connects and reconnection, and
 * connectedOnce decides whether a success is reported as the first connection or as a recovery.
 * connect must come first, since every callback uses the listener it stores.
 */
package jp.solveren.android.sdk.domain.playback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

import jp.solveren.android.sdk.core.api.live.LiveSummary;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.network.MessageConnection;
import jp.solveren.android.sdk.network.MessageSocket;

/**
 * メッセージサーバーとのTCP接続。サーバーは1行に1つのJSONを送る:
 * {"type":"status","ended":false,"time":ms}、
 * {"type":"comment","no":1,"vpos":ms,"text":"...","deleted":false}、
 * {"type":"message","kind":"COMMUNITY|OWNER|TIP","text":"..."}。
 * 切断されるとリスナーの返す待ち時間の後につなぎ直す。
 */
public final class SocketLiveConnection implements LiveConnection, MessageConnection.Listener {

    private static final String TAG = SocketLiveConnection.class.getSimpleName();

    /**
     * Charset and delimiter go to socket.connect, which delivers UTF-8 text split at each newline.
     */
    private static final Charset CHARSET = Charset.forName("UTF-8");

    private static final String DELIMITER = "\n";

    private final MessageSocket socket;

    private final LiveSummary summary;

    private Listener listener;

    private Timer retryTimer;

    /** 一度つながった後なら、次の接続は復旧として知らせる */
    private boolean connectedOnce;

    private boolean closed;

    /**
     * @param socket メッセージサーバーへのソケット
     * @param summary 番組のコメントサーバーの情報
     */
    public SocketLiveConnection(MessageSocket socket, LiveSummary summary) {
        this.socket = socket;
        this.summary = summary;
    }

    @Override
    public synchronized void connect(Listener listener) {
        this.listener = listener;
        // Flags reset so an instance disconnected or released earlier can connect again; the first
        // attempt has no delay.
        closed = false;
        connectedOnce = false;
        open(0);
    }

    @Override
    public synchronized void disconnect() {
        closed = true;
        // closed is set before the socket is disconnected, so an onError arriving afterwards
        // returns without reconnecting.
        socket.disconnect();
    }

    @Override
    public synchronized void release() {
        disconnect();
        // Cancelling the Timer drops any scheduled reconnect and ends its thread; nulling it lets
        // a later connect create a fresh one, since a cancelled Timer cannot schedule again.
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
    }

    /**
     * The socket connects blocking, so it runs on a timer thread, after delay ms.
     */
    private void open(long delay) {
        // One Timer is reused across retries, so attempts run one after another on the same
        // thread.
        if (retryTimer == null) {
            retryTimer = new Timer(TAG);
        }
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Rechecked under the lock because disconnect may have run between scheduling and
                // running.
                synchronized (SocketLiveConnection.this) {
                    if (closed) {
                        return;
                    }
                }
                Logger.d(TAG, "connecting to " + summary.getMessageServer().getHost() + ":"
                        + summary.getMessageServer().getPort());
                // Called outside the lock so disconnect and release are not held up while it runs.
                socket.connect(CHARSET, DELIMITER, SocketLiveConnection.this);
            }
        }, delay);
    }

    @Override
    public void onConnected() {
        boolean recovered;
        synchronized (this) {
            // The first success sees false and reports onConnected; each later success reports
            // onRecovered. The listener is called outside the lock.
            recovered = connectedOnce;
            connectedOnce = true;
        }
        if (recovered) {
            listener.onRecovered();
        } else {
            listener.onConnected();
        }
    }

    @Override
    public void onReceive(String line) {
        try {
            JSONObject json = new JSONObject(line);
            String type = json.getString("type");
            if ("status".equals(type)) {
                // e.g. {"type":"status","ended":true,"time":1000} gives LiveStatus(true, 1000).
                listener.onStatus(new LiveStatus(json.getBoolean("ended"), json.getLong("time")));
            } else if ("comment".equals(type)) {
                // text, vpos and no are required; deleted is optional and is false when missing.
                listener.onComment(new ReceivedComment(json.getString("text"), json.getLong("vpos"),
                        json.getInt("no"), json.optBoolean("deleted")));
            } else if ("message".equals(type)) {
                // An unknown kind makes valueOf throw IllegalArgumentException, caught below; an
                // unknown type is skipped without a log.
                listener.onMessage(new LiveMessage(LiveMessage.Kind.valueOf(json.getString("kind")),
                        json.getString("text")));
            }
        } catch (JSONException | IllegalArgumentException e) {
            // The bad line is dropped and the connection stays open.
            Logger.w(TAG, "unreadable message: " + line);
        }
    }

    @Override
    public void onError() {
        synchronized (this) {
            if (closed) {
                return;
            }
        }
        // The listener picks the delay: e.g. 3000 schedules open(3000), while -1 (any negative)
        // stops reconnecting.
        long delay = listener.onConnectionLost();
        synchronized (this) {
            // closed is rechecked because disconnect may have run while the listener was deciding.
            if (delay >= 0 && !closed) {
                open(delay);
            }
        }
    }

    private static final class ReceivedComment implements Comment {
        private final String text;
        private final long vpos;
        private final int number;
        private final boolean deleted;

        ReceivedComment(String text, long vpos, int number, boolean deleted) {
            this.text = text;
            this.vpos = vpos;
            this.number = number;
            this.deleted = deleted;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public long getVpos() {
            return vpos;
        }

        @Override
        public int getNumber() {
            return number;
        }

        @Override
        public boolean isDeleted() {
            return deleted;
        }
    }
}
