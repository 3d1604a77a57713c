/*
 * Rebuilds a NotificationData from the broadcast's extras, with id 0 and a null message when they
 * are missing, and passes it to NotificationManager.send.
 */
package jp.zentaro.lib.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 遅延表示のアラームを受けてノーティフィケーションを表示する
 *
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationData data = new NotificationData(
				intent.getIntExtra(NotificationManager.KEY_NOTIFY_ID, 0),
				intent.getStringExtra(NotificationManager.KEY_MESSAGE),
				context);
		NotificationManager.send(data);
	}
}
