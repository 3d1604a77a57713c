/*
 * Handles the keyboard's search action for SdkPortalMenuSearchEditText, passing the entered text
 * to the registered listener only when the text is non-empty.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SdkPortalMenuSearchEditText searchField;

    SearchEditorActionListener(SdkPortalMenuSearchEditText searchText) {
        searchField = searchText;
    }

    @Override
    public final boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!v.getText().toString().isEmpty() && searchField.listener != null) {
                searchField.listener.onSearchSubmitted(v.getText().toString());
            }
            // The search action is consumed even when the text is empty or no listener is set, so
            // an empty search does nothing; other actions return false and get default handling.
            return true;
        }
        return false;
    }
}
