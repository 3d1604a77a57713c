/*
 * A ViewAnimator that hides its owning LiveMenuPanel when the back key is released, so the key
 * closes the panel while it is showing. Every other key event goes through the default dispatch.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ViewAnimator;

/**
 * パネルの表示中の状態で back キーが押された場合に、パネルを非表示にするためのクラス。
 * 
 */
final class BackKeyViewAnimator extends ViewAnimator {
	final LiveMenuPanel panel;

	BackKeyViewAnimator(LiveMenuPanel panel, Context context) {
		super(context);
		this.panel = panel;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// back キーが押された場合だけ
		if (event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the key release (ACTION_UP) triggers the hide, and returning true consumes it.
			panel.hide();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
