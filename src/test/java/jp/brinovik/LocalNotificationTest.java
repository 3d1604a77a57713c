/*
 * Checks LocalNotification's scheduling through Robolectric's alarm and notification shadows.
 * Before each test the Unity activity is started and given a launcher icon; each test then
 * registers a notification, fires every scheduled alarm by hand, and inspects what was posted.
 */
package jp.brinovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private UnityPlayerActivity activity;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The launcher serves the app's icon, as on a device.
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(),
                activity.getDrawable(jp.brinovik.popet.rpg.R.drawable.app_icon));
    }

    /**
     * Fires every scheduled alarm whatever its trigger time, so the tests need no clock, then
     * idles the main looper so that work the broadcast posts there runs before the assertions.
     */
    private void fireAlarms() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            shadowOf(alarms).fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmFiresIntoANotificationThatOpensTheGame() {
        LocalNotification.Regist(7, 60, "Stamina", "Your stamina is full");
        // Registering schedules exactly one alarm before anything is posted.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        fireAlarms();

        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Stamina", shadowOf(posted).getContentTitle().toString());
        assertEquals("Your stamina is full", shadowOf(posted).getContentText().toString());
        // The pending intent's saved intent must target the Unity activity.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void anAdaptiveLauncherIconStillGivesTheNotification() {
        // Replaces the launcher icon with an adaptive icon, which is not a bitmap drawable; the
        // notification must still get a large icon.
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(),
                new AdaptiveIconDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(Color.BLUE)));
        LocalNotification.Regist(7, 60, "Stamina", "Your stamina is full");

        fireAlarms();

        assertNotNull(shadowOf(notifications).getAllNotifications().get(0).getLargeIcon());
    }

    @Test
    public void unregistCancelsTheAlarm() {
        LocalNotification.Regist(7, 60, "Stamina", "Your stamina is full");
        LocalNotification.Unregist(7);
        // Unregistering the same id leaves no alarm, so firing afterwards posts nothing.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        fireAlarms();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
