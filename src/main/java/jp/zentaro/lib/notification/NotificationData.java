/*
 * Carries one local notification's id, text and Context, plus an optional display delay, and turns
 * them into a Notification that opens the app's own launch activity when tapped. The broadcast
 * action name is built from the package name, so each app gets its own.
 */
package jp.zentaro.lib.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * ノーティフィケーションの内容
 *
 */
public class NotificationData {

	private final int notifyId;
	private final String message;
	private final Context context;
	/**
	 * Stays 0 unless setDelayTimeMillis is called.
	 */
	private long delayTimeMillis;

	public NotificationData(int notifyId, String message, Context context) {
		this.notifyId = notifyId;
		this.message = message;
		this.context = context;
	}

	/**
	 * 表示までの遅延を設定する（Unityから）
	 * @param delayTimeMillis 0なら即時表示
	 */
	public void setDelayTimeMillis(long delayTimeMillis) {
		this.delayTimeMillis = delayTimeMillis;
	}

	public long getDelayTimeMillis() {
		return delayTimeMillis;
	}

	public Context getContext() {
		return context;
	}

	public int getNotifyId() {
		return notifyId;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * 遅延表示のブロードキャストのアクション名
	 */
	public String getActionName() {
		return context.getPackageName() + ".ACTION_NOTIFICATION";
	}

	/**
	 * タップでゲームを開くノーティフィケーションを生成する
	 */
	public Notification getNotification() {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The notify id doubles as the request code, so notifications with different ids keep
		// separate pending intents, while FLAG_UPDATE_CURRENT makes a reused id replace the
		// earlier intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(context.getResources().getIdentifier("notification_icon", "drawable", context.getPackageName()));
		builder.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
		builder.setContentText(message);
		builder.setTicker(message);
		builder.setAutoCancel(true);
		builder.setContentIntent(contentIntent);
		return builder.build();
	}
}
