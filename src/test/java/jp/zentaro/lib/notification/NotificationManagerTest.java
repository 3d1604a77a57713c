/*
 * Tests the game's NotificationManager. A send without a delay posts the notification and shows a
 * toast at once. A delayed send schedules an alarm whose firing posts the notification, and cancel
 * removes that alarm so nothing is posted. Notifications are read by id through the platform
 * NotificationManager's shadow, and alarms are fired by hand through the AlarmManager's shadow.
 */
package jp.zentaro.lib.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {

    private UnityPlayerActivity activity;
    private AlarmManager alarms;
    /**
     * Fully qualified because the class under test shares the simple name NotificationManager.
     */
    private android.app.NotificationManager notifications;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        notifications = (android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The device has a notification sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Finds the app's message TextView in the latest toast's view and returns its text; only the
     * most recent toast is visible this way.
     */
    private String toastText() {
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(jp.brinovik.popet.rpg.R.id.message);
        return message.getText().toString();
    }

    /**
     * Fires every scheduled alarm, then idles the main looper so the work those alarms start has
     * run.
     */
    private void fireAlarms() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            shadowOf(alarms).fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noDelayPostsTheNotificationAndTheToastNow() {
        // 3 is the notification id that getNotification(3) reads back below.
        NotificationManager.send(new NotificationData(3, "Event started", activity));
        shadowOf(Looper.getMainLooper()).idle();

        Notification posted = shadowOf(notifications).getNotification(3);
        assertEquals("Event started", shadowOf(posted).getContentText().toString());
        assertEquals("Event started", toastText());
    }

    @Test
    public void delayedSendIsPostedByTheReceiverWhenTheAlarmFires() throws InterruptedException {
        NotificationData data = new NotificationData(4, "Come back!", activity);
        // A 30000 ms delay makes send schedule an alarm instead of posting, so no notification
        // exists yet.
        data.setDelayTimeMillis(30000);
        NotificationManager.send(data);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        Thread.sleep(1100);
        // After the 1100 ms sleep getDelayTime(4) reads 1, which fits whole seconds elapsed since
        // the send (1100 ms truncates to 1), not seconds remaining (about 29).
        assertEquals(1, NotificationManager.getDelayTime(4));

        // The 30-second delay never passes in the test; firing the alarm by hand stands for its
        // expiry.
        fireAlarms();
        assertEquals("Come back!", shadowOf(shadowOf(notifications).getNotification(4)).getContentText().toString());
    }

    @Test
    public void cancelStopsTheDelayedNotification() {
        NotificationData data = new NotificationData(5, "Come back!", activity);
        data.setDelayTimeMillis(30000);
        NotificationManager.send(data);
        // Cancelling straight after the send must leave no scheduled alarm.
        NotificationManager.cancel(5);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // With no alarms left, firing does nothing, and no notification appears.
        fireAlarms();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
