/*
 * Text watcher that checks the description on every change and shows or clears the owner's
 * description error to match.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 入力テキストの検証処理
 */
final class LiveTextWatcher implements TextWatcher {
    final LiveCreateView owner;

    LiveTextWatcher(LiveCreateView liveCreateView) {
        this.owner = liveCreateView;
    }
    @Override
    public final void afterTextChanged(Editable s) {
        // Do nothing.
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing.
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check runs on the whole current text, not just the changed range. A pass clears any
        // earlier error, and a thrown ValidationException is shown instead.
        try {
            LiveCreateValidator.checkDescriptionCharacters(s.toString());
            owner.hideDescriptionErrors();
        } catch (LiveCreateValidator.ValidationException e) {
            LiveCreateView.showValidationError(owner, e);
        }
    }
}
