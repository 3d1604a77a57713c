/*
 * Header reload-button listener: after hiding the keyboard it calls onReload on the unwrapped
 * current screen, but only when that screen is a HeaderReloadListener; otherwise the click has no
 * further effect.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;

import jp.solveren.android.sdk.ui.header.HeaderReloadListener;

final class HeaderReloadClickListener implements View.OnClickListener {

    private final ViewControllerContainer parent;

    HeaderReloadClickListener(ViewControllerContainer parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        parent.hideSoftKeyboard();

        HeaderButtonView currentShowingView = parent.getCurrentShowingView();
        if (currentShowingView instanceof HeaderReloadListener) {
            ((HeaderReloadListener) currentShowingView).onReload();
        }
    }
}
