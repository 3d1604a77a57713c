/*
 * Copies a string to the system clipboard at Unity's request and reports the result by sending an
 * integer code, as a string, to OnPPTClipBoardCode on the named GameObject. The copy runs on the
 * UI thread. Below API 11 it uses the older text ClipboardManager; from API 11 on it uses
 * ClipData.
 */
package jp.brinovik.plugin.pptclipboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class PPTClipBoard
{
	/**
	 * Result codes sent to Unity are 0 for success, 1 for a null string and 2 for an exception
	 * while copying.
	 */
	public static final int ERRCODE_NULLPTR   = 1;
	public static final int ERRCODE_EXCEPTION = 2;


	// Unityからのリクエストを受け取る
	public void PPTCopyStringToClipBoard(final String str, final String receiverGameObjName) {
		// A null string is reported at once on the calling thread; otherwise the report is sent
		// only after the copy on the UI thread finishes.
		if(str == null){
			// 指定した文字列がnullだった事を報告
			returnErrCode(receiverGameObjName, ERRCODE_NULLPTR);
		} else {
			// UIスレッドでクリップボードにコピー
			final Activity activity = UnityPlayer.currentActivity;
			activity.runOnUiThread(
				new Runnable() {
					public void run() {
						// The service is kept as Object so that each helper can cast it to the
						// clipboard type of its API level.
						Object clipboard_manager = activity.getSystemService(Context.CLIPBOARD_SERVICE);

						int errcode;
						if(Build.VERSION.SDK_INT < 11){
							errcode = clip_old(clipboard_manager, str);
						} else {
							errcode = clip_honeycomb(clipboard_manager, str);
						}

						// 処理が終わったことを報告
						returnErrCode(receiverGameObjName, errcode);
					}
				}
			);
		}
	}


	// Unity側が受け取るエラーコード返却命令
	private static void returnErrCode(String receiverGameObjName, int errcode) {
		UnityPlayer.UnitySendMessage(receiverGameObjName, "OnPPTClipBoardCode", String.valueOf(errcode));
	}


	// クリップボードにコピー（旧型）
	private static int clip_old(Object clipboard_manager, String str) {
		int errcode;

		try {
			android.text.ClipboardManager cm_old = (android.text.ClipboardManager)clipboard_manager;
			cm_old.setText(str);
			errcode = 0;
		} catch(Exception e) {
			errcode = ERRCODE_EXCEPTION;
		}

		return errcode;
	}

	// クリップボードにコピー（新型）
	@TargetApi(11)
	private static int clip_honeycomb(Object clipboard_manager, String str) {
		int errcode;

		try {
			String mimetypes[] = {"text/plain"};
			ClipData clipdata = new ClipData("text", mimetypes, new ClipData.Item(str));
			android.content.ClipboardManager cm_new = (android.content.ClipboardManager)clipboard_manager;
			cm_new.setPrimaryClip(clipdata);
			errcode = 0;
		} catch(Exception e) {
			errcode = ERRCODE_EXCEPTION;
		}

		return errcode;
	}
}
