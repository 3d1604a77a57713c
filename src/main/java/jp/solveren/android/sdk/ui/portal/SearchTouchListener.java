/*
 * When the finger lifts over the search field, opens the search with focus and keyboard, then
 * tells the listener the field was focused.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {
    final SdkPortalMenuSearchEditText searchField;

    SearchTouchListener(SdkPortalMenuSearchEditText searchText) {
        searchField = searchText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchField.showSearch();
            if (searchField.listener != null) {
                searchField.listener.onSearchFocused();
            }
            // Returning true on lift keeps the field's own handling from seeing that event, so
            // focus comes from showSearch; other actions return false and reach the field
            // normally.
            return true;
        }
        return false;
    }
}
