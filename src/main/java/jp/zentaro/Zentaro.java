/*
 * Lets Unity show native alert dialogs and open an address in another app. Both dialog methods
 * build the dialog on the UI thread and make it non-cancelable, so it closes only through a
 * button. Each button reports which one was pressed to the GameObject named Alert through
 * UnitySendMessage.
 */
package jp.zentaro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

public class Zentaro
{
	public Zentaro()
	{
	}

	public static void alert_show(String title, String message){
		// The arguments are copied into final locals so the anonymous Runnable can capture them.
		final String finalmessage = message;
		final String finaltitle = title;
		final Activity activity = UnityPlayer.currentActivity;
 	 	activity.runOnUiThread(new Runnable() {
        public void run() {
		        AlertDialog.Builder builder = new AlertDialog.Builder( activity );

		        // AlertDailogに表示メッセージをセット
		        builder.setMessage(finalmessage)
		               .setTitle(finaltitle)
		               .setCancelable(false)
		               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
			        	    	// This button is the only way to close the dialog, so Unity gets
			        	    	// Dismiss exactly once for each alert shown.
			        	    	UnityPlayer.UnitySendMessage("Alert", "Dismiss", "");
		                        dialog.dismiss();
		                    }
		               });
		
		        // AlertDailogの生成、表示
		        AlertDialog alert = builder.create();
		        alert.show();
        }
        });
	}

	public static void alert_show_select(String title, String message){
		final String finalmessage = message;
		final String finaltitle = title;
		final Activity activity = UnityPlayer.currentActivity;
 	 	activity.runOnUiThread(new Runnable() {
        public void run() {
		        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		        // AlertDailogに表示メッセージをセット
		        builder.setMessage(finalmessage)
		               .setTitle(finaltitle)
		               .setCancelable(false)
		               .setNegativeButton("リトライ", new DialogInterface.OnClickListener() {
		                    // The negative button sends Dismiss, the same method the single-button
		                    // alert uses, while the positive button sends Dismiss2, so Unity can
		                    // tell the two choices apart.
		                    public void onClick(DialogInterface dialog, int id) {
			        	    	UnityPlayer.UnitySendMessage("Alert", "Dismiss", "");
		                        dialog.dismiss();
		                    }
		               })
		               .setPositiveButton("タイトルへ戻る", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
			        	    	UnityPlayer.UnitySendMessage("Alert", "Dismiss2", "");
		                        dialog.dismiss();
		                    }
		               });

		        // AlertDailogの生成、表示
		        AlertDialog alert = builder.create();
		        alert.show();
        }
        });
	}
	
	public static void go_to_store(String addr){
		 
		// ACTION_VIEW hands the address to whichever app the system resolves for it.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(addr));
		// If the activity fails to start, for example because no app handles the address, the
		// error is only printed and is not reported to Unity.
		try {
			UnityPlayer.currentActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
