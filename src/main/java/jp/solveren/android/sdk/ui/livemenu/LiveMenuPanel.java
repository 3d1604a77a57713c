package jp.solveren.android.sdk.ui.livemenu;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.publish.capability.PublishCapability;
import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.ui.animation.SlideAnimations;

/**
 * ライブ配信の設定と統計情報を表示するメニュー用のパネル。
 * 
 */
public final class LiveMenuPanel {

	/**
	 * ライブ放送用のパネル表示状態を通知するリスナー。
	 */
	public interface PanelListener {

		/**
		 * 配信の開始が要求された場合に呼び出される。
		 */
		void onPublishStart();

		/**
		 * ライブ配信でのミキシングゲインが変更された場合に呼び出される。
		 * 
		 * @param percent ゲイン値
		 */
		void onMicGainChanged(float percent);

		/**
		 * プレビュー画面のサイズ、位置が変更された場合に呼び出される。
		 * 
		 * @param left
		 *            プレビュー画面の左端へのマージン。
		 * @param top
		 *            プレビュー画面の上端へのマージン。
		 * @param right
		 *            プレビュー画面の右端へのマージン。
		 * @param bottom
		 *            プレビュー画面の下端へのマージン。
		 */
		void onCameraPreviewBoundsChanged(int left, int top, int right,
				int bottom);

		/**
		 * メッセージを通知するために呼び出される。
		 * 
		 * @param programId
		 *            通知するメッセージ。
		 */
		void onProgramIdChanged(String programId);

		/**
		 * 配信の停止が要求された場合に呼び出される。
		 */
		void onPublishStop();

		/**
		 * メッセージを通知するために呼び出される。
		 * 
		 * @param title
		 *            通知するメッセージ。
		 */
		void onTitleChanged(String title);

		/**
		 * 配信のビットレートが変更された場合に呼び出される。
		 * 
		 * @param publishQuality
		 *            配信の品質。
		 */
		void onPublishBitrateChanged(NicoNico2.PublishQuality publishQuality);

		/**
		 * カメラの有効化が要求された場合に呼び出される。
		 * 
		 * @param callback
		 *            処理完了時に呼び出されるコールバック。
		 */
		void onPanelShowRequested(AnimationCallback callback);

		/**
		 * 配信の停止を確認した場合に呼び出される。
		 */
		void onStopConfirmed();

		/**
		 * カメラの無効化が要求された場合に呼び出される。
		 * 
		 * @param callback
		 *            処理完了時に呼び出されるコールバック。
		 */
		void onPanelHideRequested(AnimationCallback callback);

		/**
		 * マイクの有効化が要求された場合に呼び出される。
		 */
		void onCameraToggled();

		/**
		 * マイクの無効化が要求された場合に呼び出される。
		 */
		void onPreviewStart();

		/**
		 * コメント表示スイッチがオンにされた場合に呼び出される。
		 */
		void onPanelShown();

		/**
		 * コメント表示スイッチがオフにされた場合に呼び出される。
		 */
		void onPanelOpenStart();

		/**
		 * メニューの表示の切り替えが行われた後に呼び出される。
		 */
		void onPanelOpenEnd();

		/**
		 * カメラプレビューの表示/非表示が切り替えられた場合に呼び出される。
		 */
		void onCameraPreviewToggled();

		/**
		 * パネルの表示アニメーションが開始した時に呼び出される。
		 */
		void onCommentToggled();

		/**
		 * パネルを閉じる直前に呼び出される。
		 */
		void onPanelCloseStart();

		/**
		 * パネルが非表示になった後に呼び出される。
		 */
		void onPanelClosed();

	}

	/**
	 * 番組の接続状態を表す列挙型。
	 */
	public enum ConnectionState {

		/**
		 * 接続された (放送中の) 状態。
		 */
		ON_AIR,

		/**
		 * 接続が切断された (放送を停止した) 状態。
		 */
		OFF_AIR,

		/**
		 * 再接続中の状態。
		 */
		RECONNECTING;
	}

	/**
	 * 処理の完了を通知するためのコールバック用リスナー。
	 * 
	 */
	public static interface AnimationCallback {
		/**
		 * 処理が完了した直後に呼び出される。
		 */
		void onAnimationEnd();
	}

	/**
	 * ポップアップウィンドウのベースとなるアクティビティ。
	 */
	final Activity activity;

	/**
	 * パネルの表示に使用するポップアップウィンドウ。
	 */
	private LiveMenuPopupWindow popupWindow = null;

	/**
	 * ポップアップウィンドウの表示アニメーションをコントロールするアニメータ。
	 */
	private ViewAnimator animator = null;

	/**
	 * ポップアップウィンドウ内に表示されるメニュービュー。
	 */
	LiveMenuView liveMenuView = null;

	/**
	 * Orientation captured at the last show(); onConfigurationChanged compares against it to
	 * decide on a rebuild.
	 */
	private int orientation = Configuration.ORIENTATION_UNDEFINED;

	final ServiceProvider serviceProvider;

	/**
	 * パネルのユーザーインタフェース表示イベントに対するリスナー。
	 * 
	 */
	PanelListener listener = null;

	private String programId;

	private ConnectionState connectionState;
	private final Handler handler;

	private PublishCapability publishCapability;

	/**
	 * True until show() runs and again once hide() starts. It guards hide() against running twice
	 * and keeps onConfigurationChanged from rebuilding a closing panel.
	 */
	private boolean hidden = true;

	private final LiveMenuView.LiveMenuListener viewListener = new PanelViewListener(this);

	/**
	 * 指定したアクティビティをベースとするポップアップウィンドウを構築する。
	 * 
	 * @param activity
	 *            アクティビティ。
	 */
	public LiveMenuPanel(Activity activity, ServiceProvider serviceProvider,
			Handler handler) {
		this.activity = activity;
		this.serviceProvider = serviceProvider;
		this.handler = handler;
	}

	/**
	 * Builds a fresh view, animator and popup on every call. Program ID, connection state, camera
	 * restriction and current page carry over from cached fields and the previous view.
	 */
	private synchronized void show(boolean animated) {
		if (isShowing()) {
			return;
		}
		orientation = activity.getResources().getConfiguration().orientation;

		hidden = false;

		// viewの初期化
		final int pageId;
		if (liveMenuView != null) {
			// The previous view's page is read before it is replaced, so a rebuild (for example on
			// rotation) returns to the same page.
			pageId = liveMenuView.getCurrentPage();
		} else {
			pageId = LiveMenuView.FlipperPage.SHOW_CONTROL;
		}
		liveMenuView = new LiveMenuView(activity, serviceProvider);
		liveMenuView.setListener(viewListener);

		if (programId != null) {
			liveMenuView.setProgramId(programId);
		}
		if (connectionState != null) {
			liveMenuView.setConnectionState(connectionState);
		}
		if (this.publishCapability != null) {
			liveMenuView.setCameraSuppressed(publishCapability
					.isCameraForbidden());
		}
		if (pageId == LiveMenuView.FlipperPage.SHOW_PREVIEW) {
			// The flip to the preview page is posted to the handler so it runs after the new view
			// is attached and shown.
			handler.post(new ShowNextPageTask(this));
		}

		// アニメーターの初期化
		animator = new BackKeyViewAnimator(this, activity);
		animator.addView(liveMenuView);

		// popupの初期化
		popupWindow = new LiveMenuPopupWindow(activity);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		// アニメーション
		popupWindow.setAnimationStyle(R.style.niconico_sdk_prefix_livemenu_animation);
		popupWindow.showInContainer(animator);
		final Animation anim = SlideAnimations.slideInFromBottom();
		// A zero duration lets rebuilds after rotation appear instantly while still using the same
		// listener path.
		if (!animated) {
			anim.setDuration(0);
		}
		anim.setAnimationListener(new MenuShowAnimationListener(this, animated,
				pageId));
		animator.setInAnimation(anim);
		// The animator's only child is the menu view, so showNext() brings it in with the slide
		// animation.
		animator.showNext();
	}

	/**
	 * Animated hides slide out, and the popup is dismissed from the animation listener.
	 * Non-animated hides dismiss immediately and report close start and closed around the
	 * dismissal.
	 */
	private synchronized void hide(boolean animated) {
		if (hidden) {
			return;
		}
		hidden = true;
		if (animated) {
			final Animation anim = SlideAnimations.slideOutToBottom();
			anim.setAnimationListener(new MenuHideAnimationListener(this));
			animator.setInAnimation(anim);
			animator.showPrevious();
		} else {
			if (listener != null) {
				listener.onPanelCloseStart();
			}
			dismissPopup();
			if (listener != null) {
				listener.onPanelClosed();
			}
		}
		// Called on both paths once hiding has begun, before any animated dismissal completes.
		if (listener != null) {
			listener.onCameraPreviewToggled();
		}
	}

	/**
	 * Clears the popup and animator even if the popup was already gone, so isShowing() reports
	 * false afterwards. liveMenuView is kept so its page can be restored on the next show().
	 */
	final void dismissPopup() {
		if (popupWindow != null) {
			if (isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
			animator = null;
		}
	}

	/**
	 * ポップアップウィンドウを表示する。
	 */
	public final void show() {
		show(true);
	}

	/**
	 * プログラムIDを変更する。
	 * 
	 * @param programId
	 *            プログラムID。
	 */
	public final void setProgramId(String programId) {
		// The value is cached so a view rebuilt later in show() gets it too.
		this.programId = programId;
		if (liveMenuView != null) {
			liveMenuView.setProgramId(programId);
		}
	}

	/**
	 * 放送の統計情報を更新する。
	 * 
	 * @param status
	 *            ライブの状態。
	 * @param startTimeMilliSeconds
	 *            開始時刻 (単位はミリ秒)
	 * @param hasPublishVideo
	 *            排出のメディア映像ストリームが存在する
	 * @param hasPublishAudio
	 *            排出のメディア音声ストリームが存在する
	 * @param hasRecordVideo
	 *            記録の映像ストリームが存在する
	 * @param hasRecordAudio
	 *            記録の音声ストリームが存在する
	 * @param micGain
	 *            ミキシングにおけるマイクゲイン
	 * @param publishQuality
	 *            配信の品質。
	 */
	public final void updateStatus(ProgramStatus status,
			long startTimeMilliSeconds, boolean hasPublishVideo,
			boolean hasPublishAudio, boolean hasRecordVideo,
			boolean hasRecordAudio, float micGain, NicoNico2.PublishQuality publishQuality) {
		if (liveMenuView != null) {
			liveMenuView.updateStatus(status, startTimeMilliSeconds,
					hasPublishVideo, hasPublishAudio, hasRecordVideo,
					hasRecordAudio, (int) (micGain * 100),
					publishQuality.ordinal());
		}
	}

	/**
	 * 配信に必要な権限の状態を設定する。
	 * 
	 * @param publishCapability
	 *            番組配信に必要な権限の状態。
	 */
	public final void setPublishCapability(PublishCapability publishCapability) {
		// publishCapability must not be null when a view exists, since isCameraForbidden() is
		// called on it directly.
		this.publishCapability = publishCapability;
		if (liveMenuView != null) {
			liveMenuView.setCameraSuppressed(publishCapability
					.isCameraForbidden());
		}
	}

	/**
	 * 番組の接続状態を設定する。
	 * 
	 * @param connectionState
	 *            パネルが表示する接続状態。
	 */
	public final void setConnectionState(ConnectionState connectionState) {
		this.connectionState = connectionState;
		if (liveMenuView != null) {
			liveMenuView.setConnectionState(connectionState);
		}
	}

	/**
	 * ライブ配信用パネルの状態を通知するリスナーを設定する。
	 * 
	 * @param listener
	 *            ライブ配信用パネルの状態の通知を受けるリスナー。
	 */
	public final void setPanelListener(PanelListener listener) {
		this.listener = listener;
	}

	/**
	 * 画面の向きが変動した時の処理。
	 * 
	 * @param config
	 *            コンフィグ
	 * @return 処理を行ったならtrue 処理していないならfalse
	 */
	public final boolean onConfigurationChanged(Configuration config) {
		// Rebuilds only when the orientation actually changed and the panel is open and not
		// closing. Marked hidden first, so the hide(false) that dismiss() triggers through
		// PopupDismissListener returns early and the silent rebuild reports no close. The
		// orientation check runs first so stale values never reach show().
		if (orientation != config.orientation && isShowing() && !hidden) {
			hidden = true;
			popupWindow.dismiss();
			orientation = config.orientation;
			// Non-animated so the rebuilt panel appears in place without sliding in again.
			show(false);
			return true;
		}
		return false;
	}

	/**
	 * パネルの表示を終了する。
	 */
	public final void hide() {
		hide(true);
	}

	/**
	 * パネルが非表示になった後に呼び出す。
	 */
	public final void onDismissed() {
		// Invoked from the popup's dismiss listener. hide() returns early if hiding has already
		// begun, so an animated hide is not reported twice.
		hide(false);
	}

	/**
	 * パネルが表示中かチェックする。
	 * 
	 * @return パネルが表示中であればtrue
	 */
	public final boolean isShowing() {
		// False both before the first show and after dismissPopup() clears the window.
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * カメラプレビューの表示領域状態を更新する。
	 * 
	 */
	public final void updateCameraPreviewBounds() {
		if (liveMenuView != null) {
			liveMenuView.updateCameraPreviewBounds();
		}
	}

	/**
	 * コメントを手動で更新する。
	 */
	public final void refreshComments() {
		if (liveMenuView != null) {
			liveMenuView.refreshComments();
		}
	}

	/**
	 * メニュービューを取得する。
	 * 
	 * @return メニュービューのインスタンス
	 */
	public final View getView() {
		// May be null before the first show; it stays non-null after a hide.
		return liveMenuView;
	}

}
