/*
 * Turns a quick rightward horizontal fling on the menu view into three actions: it closes the
 * search field, hides the keyboard and notifies the right-view listener.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {
	final SdkPortalMenuView view;

	FlingListener(final SdkPortalMenuView v) {
		view = v;
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		boolean result = false;

		// 横方向加速度が適切のときのみ反応する
		if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 200f) {
			// Example: velocityX 800 and velocityY 300 with a 150 px move to the right passes both
			// checks. A leftward fling never qualifies.
			if (e2.getX() - e1.getX() > 120f) {
				// 検索画面を閉じる
				view.searchEditText.hideSearch();
				view.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				if (view.rightViewListener != null) {
					view.rightViewListener.onShown();
				}

				result = true;
			}
		}

		// Returning true lets SdkPortalMenuView.onInterceptTouchEvent take over the touch stream.
		return result;
	}
}
