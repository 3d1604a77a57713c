/*
 * Posts a notification right away or schedules it with AlarmManager, and keeps enough state to
 * cancel the schedule or tell how long ago it was set. An immediate send posts the notification,
 * plays the default notification sound and shows a custom toast on the main thread. A delayed send
 * registers a broadcast keyed by notify id and stores the scheduling time in preferences under the
 * action name plus the id, which getDelayTime later reads.
 */
package jp.zentaro.lib.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import jp.zentaro.lib.util.PreferenceUtil;

/**
 * ノーティフィケーションを管理するクラス
 *
 */
public class NotificationManager {

	/**
	 * Names of the extras carried by the delayed broadcast intent.
	 */
	public static final String KEY_MESSAGE = "KEY_MESSAGE";
	public static final String KEY_NOTIFY_ID = "KEY_NOTIFY_ID";

    
    /**
     * ノーティフィケーションを送信する
     * @param data
     */
    public static void send(NotificationData data) {
        // Only a delay of exactly 0 posts now; any other value goes through the alarm.
        if (data.getDelayTimeMillis() == 0) {

            // ノーティフィケーション表示
            android.app.NotificationManager notificationManager = (android.app.NotificationManager) data.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(data.getNotifyId(), data.getNotification());

            Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(data.getContext(), defaultRingtoneUri);
            ringtone.play();

            // トースト表示
            showToast(data.getContext(), data.getMessage());

        } else {
            // ノーティフィケーションを遅延表示
            Intent intent = new Intent(data.getActionName());
            intent.putExtra(KEY_MESSAGE, data.getMessage());
            intent.putExtra(KEY_NOTIFY_ID, data.getNotifyId());

            // The notify id is the request code, and FLAG_UPDATE_CURRENT keeps a single
            // PendingIntent per action and id while replacing its extras. Sending the same id
            // again therefore moves the existing alarm instead of adding a second one.
            PendingIntent sender = PendingIntent.getBroadcast(data.getContext(), data.getNotifyId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager am = (AlarmManager) data.getContext().getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + data.getDelayTimeMillis(), sender);
            
            // 呼び出し時間を保存
            PreferenceUtil.getInstance(data.getContext()).setValue(data.getActionName() + data.getNotifyId() , System.currentTimeMillis());
        }
    }
    
    /**
     * 遅延を止める
     * @param notifyId
     */
    public static void cancel(int notifyId){
        // Without a current activity there is no context, so nothing is cancelled.
        if (UnityPlayer.currentActivity != null) {
            Context context = UnityPlayer.currentActivity.getApplicationContext();

            // アラーム登録解除
        	Intent intent = new Intent(context.getPackageName() + ".ACTION_NOTIFICATION");
        	// AlarmManager.cancel matches on action and request code, so this removes only an
        	// alarm whose action is the package name followed by .ACTION_NOTIFICATION and whose id
        	// equals notifyId. The saved scheduling time stays in preferences.
        	PendingIntent cancelar = PendingIntent.getBroadcast(
        	context,
        	notifyId, // 同じID
        	intent,
        	PendingIntent.FLAG_UPDATE_CURRENT);

        	AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        	alarm.cancel(cancelar);
        }
    }
    
    /**
     * 通知まで呼び出した時間を取得します
     * ０は不具合
     * @param notifyId
     */
    public static int getDelayTime(int notifyId){
    	int ret = 0;
    	
    	if (UnityPlayer.currentActivity != null) {
        	Context context = UnityPlayer.currentActivity.getApplicationContext();
            // This object is built only to get the action name that forms the preference key
            // written by send.
            NotificationData data = new NotificationData(notifyId, "", context);
        	
            // 保存した呼び出し時間を取得
            long delayTime = PreferenceUtil.getInstance(context).getValue(data.getActionName() + notifyId , (long)0);
            if(delayTime != 0){
            	// The result is the whole seconds elapsed since scheduling, not the time left. For
            	// example, a saved time of 1,000,000 ms and a current time of 1,090,500 ms give
            	// 90.
            	ret = (int)((System.currentTimeMillis() - delayTime) / 1000);
            }
        }
    	return ret;
    }
    
    private static void showToast(final Context context, final String message) {
        // Inflating views and showing a Toast need a Looper thread, so the work is posted to the
        // main looper no matter which thread send runs on.
        Handler mainThreadHandler = new Handler(context.getMainLooper());
        mainThreadHandler.post(new Runnable() {
			public void run() {
				// The layout notification_dialog and its view id message are looked up by name in
				// the app's package at run time, rather than through a generated R class.
				Resources resources = context.getResources();
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				//Unity側のxmlをロード
				View layout = inflater.inflate(resources.getIdentifier("notification_dialog", "layout", context.getPackageName()), null);
				// テキストビューの取得
				TextView textView = (TextView)layout.findViewById(resources.getIdentifier("message", "id", context.getPackageName()));
				// テキストをセット
				textView.setText(message);
				//トーストを作成
				Toast toast = new Toast(context);
				//トーストにビューをセット
				toast.setView(layout);
				//viewの表示期間(短)を設定
				toast.setDuration(Toast.LENGTH_SHORT);
				//表示位置を設定（上、横、縦のオフセット量）
				toast.setGravity(Gravity.TOP, 0, 0);
				//トーストを表示
				toast.show();
			}
        });
	}            
}
