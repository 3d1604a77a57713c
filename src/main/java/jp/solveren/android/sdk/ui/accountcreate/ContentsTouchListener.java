/*
 * Hides the soft keyboard when a touch starts in the account-creation scroll area, using the
 * owning view's input method manager.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ContentsTouchListener implements View.OnTouchListener {
    final AccountCreateBaseView owner;

    ContentsTouchListener(AccountCreateBaseView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 文字入力用ソフトウェアキーボードを隠す
            owner.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the event unconsumed, so scrolling and clicks on children still
        // work.
        return false;
    }
}
