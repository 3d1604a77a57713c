/*
 * Click handler that calls hideSearch on the edit text, then reports that the search was cleared
 * if a listener is set.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

final class SearchEditTextClickListener implements View.OnClickListener {

    final SdkPortalMenuSearchEditText editText;

    SearchEditTextClickListener(SdkPortalMenuSearchEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {

        editText.hideSearch();

        if (editText.listener != null) {
            editText.listener.onSearchCleared();
        }
    }
}
