/*
 * Runs when a scheduled alarm broadcast arrives and posts a notification built from the intent's
 * title and message extras. Tapping the notification opens the launcher activity of the package
 * named in the extras, in a new task. The app icon is used as both the large icon, turned into a
 * bitmap when needed, and the small icon. If the package cannot be found, no notification is
 * posted and the error is logged.
 */
package jp.brinovik;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class LocalNotificationReceiver extends BroadcastReceiver{
    /**
     * アラーム発生時処理
     * 今は通知を飛ばすのみ
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String packageName = intent.getStringExtra("package");
        // -1 is used when the extra is missing, and it becomes the request code of the
        // PendingIntent below.
        int reqCode = intent.getIntExtra("requestCode", -1);

        PackageManager packageManager = context.getPackageManager();

        // 通知をタッチしたときのインテントを生成
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only the component is taken from the package's launch intent; the action, category and
        // flags are set here.
        launchIntent.setComponent(packageManager.getLaunchIntentForPackage(packageName).getComponent());
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, reqCode, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // 通知ビルダー生成
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setTicker(title);
        builder.setAutoCancel(true);
        //ライト、サウンド、バイブの設定。今回はデフォルトに従って鳴動させる
        builder.setDefaults(Notification.DEFAULT_ALL);

        // getApplicationInfo and getApplicationIcon throw NameNotFoundException for an unknown
        // package, which skips everything up to the notify call. The notification is always posted
        // with id 0, so each new one replaces any earlier one still shown.
        try {
            // ApplicationInfoの取得
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    packageName,
                    0);

            // アイコン設定
            Drawable icon = packageManager.getApplicationIcon(packageName);
            // Other drawable types (e.g. adaptive icons) are drawn into a bitmap.
            Bitmap largeIcon;
            if (icon instanceof BitmapDrawable) {
                largeIcon = ((BitmapDrawable)icon).getBitmap();
            } else {
                // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a fixed
                // size, and createBitmap needs sizes of at least 1, so each side is clamped. For
                // example, a -1 by -1 icon becomes a 1 by 1 bitmap.
                largeIcon = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                        Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(largeIcon);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
            }
            builder.setLargeIcon(largeIcon);
            builder.setSmallIcon(applicationInfo.icon);
            builder.setContentIntent(pendingIntent);

            // 通知マネージャー取得
            NotificationManager notificationManager =
                    (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
            // 通知発行
            notificationManager.notify(0, builder.build());
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LocalNotificationReceiver", e.getMessage());
        }
    }
}
