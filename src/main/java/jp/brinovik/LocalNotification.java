/*
 * Schedules and cancels one-shot notifications for the Unity activity. Regist sets an RTC_WAKEUP
 * alarm that broadcasts to LocalNotificationReceiver after a delay, carrying the title, message,
 * package name and request code as extras. Unregist rebuilds an equal PendingIntent from the same
 * request code and passes it to AlarmManager.cancel.
 */
package jp.brinovik;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

// 通知クラス
public class LocalNotification {
	public static void Regist(int reqCode, int delay, String title, String message)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The delay is in seconds; for example, a delay of 3600 fires one hour from now.
		calendar.add(Calendar.SECOND, delay);

		Activity activity = UnityPlayer.currentActivity;
		AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Activity.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				MakePendingIntent(activity, reqCode, title, message));
	}

	private static PendingIntent MakePendingIntent(
			Activity activity, int reqCode, String title, String message)
	{
		Intent intent = new Intent(activity.getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("package", activity.getPackageName());
        intent.putExtra("requestCode", reqCode);
        return PendingIntent.getBroadcast(activity, reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public static void Unregist(int reqCode)
	{
		Activity activity = UnityPlayer.currentActivity;
		AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Activity.ALARM_SERVICE);
		// Extras are not part of PendingIntent matching, so the empty title and message still
		// match the alarm Regist set with the same reqCode.
		alarmManager.cancel(MakePendingIntent(activity, reqCode, "", ""));
    }
}
