/*
 * Rechecks the title on every text change and shows at most one title error. TITLE_OVER shows the
 * length error, TITLE_INVALID_CHARACTERS shows the character error, and no error shows when the
 * check passes or throws another code. The before and after callbacks do nothing.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class TitleTextWatcher implements TextWatcher {

    final LiveCreateView liveCreateView;

    TitleTextWatcher(LiveCreateView liveCreateView) {
        this.liveCreateView = liveCreateView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Passing the check hides both errors; for example, deleting the last invalid
            // character clears the character error.
            LiveCreateValidator.checkTitleCharacters(s.toString());
            liveCreateView.hideTitleErrors();
        } catch (LiveCreateValidator.ValidationException e) {
            switch (e.getErrorCode()) {
                case UPLOAD_VALIDATION_TITLE_OVER:
                    liveCreateView.titleLengthError.setVisibility(View.VISIBLE);
                    liveCreateView.titleCharError.setVisibility(View.GONE);
                    break;
                case UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS:
                    liveCreateView.titleLengthError.setVisibility(View.GONE);
                    liveCreateView.titleCharError.setVisibility(View.VISIBLE);
                    break;
                default:
                    liveCreateView.hideTitleErrors();
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
