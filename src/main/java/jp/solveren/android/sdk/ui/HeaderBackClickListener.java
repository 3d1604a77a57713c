/*
 * Header back-button listener installed by ViewControllerContainer; it hides the keyboard and then
 * pops one screen. A screen declaring the HOME_AS_UP header option opts out of that pop. This
 * applies to the raw current child or, when different, its unwrapped content.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;

import jp.solveren.android.sdk.ui.header.HeaderOptions;

final class HeaderBackClickListener implements View.OnClickListener {

    private final ViewControllerContainer parent;

    HeaderBackClickListener(ViewControllerContainer parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        parent.hideSoftKeyboard();

        View currentView = parent.getCurrentView();
        if (currentView instanceof HeaderOptions && ((HeaderOptions) currentView).supportsOption(HeaderOptions.HeaderOption.HOME_AS_UP)) {
            return;
        }

        // The unwrapped content is checked only when it is a different object from the raw child,
        // so the same view is not tested twice.
        HeaderButtonView currentShowingView = parent.getCurrentShowingView();
        if (currentShowingView != currentView && currentShowingView instanceof HeaderOptions && ((HeaderOptions) currentShowingView).supportsOption(
                HeaderOptions.HeaderOption.HOME_AS_UP)) {
            return;
        }

        parent.popView();
    }
}
