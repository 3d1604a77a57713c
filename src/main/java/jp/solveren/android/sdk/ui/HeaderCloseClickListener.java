/*
 * Header close-button listener installed by ViewControllerContainer. A screen declaring the CLOSE
 * header option, as the raw child or as different unwrapped content, makes the click do nothing
 * after the keyboard is hidden. Otherwise a BaseView screen closes through its own closeView, and
 * any other screen makes the container close itself.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;

import jp.solveren.android.sdk.ui.header.HeaderOptions;

final class HeaderCloseClickListener implements View.OnClickListener {

    private final ViewControllerContainer parent;

    HeaderCloseClickListener(ViewControllerContainer parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        parent.hideSoftKeyboard();

        View currentView = parent.getCurrentView();
        if (currentView instanceof HeaderOptions && ((HeaderOptions) currentView).supportsOption(HeaderOptions.HeaderOption.CLOSE)) {
            return;
        }

        HeaderButtonView currentShowingView = parent.getCurrentShowingView();
        if (currentShowingView != currentView && currentShowingView instanceof HeaderOptions && ((HeaderOptions) currentShowingView).supportsOption(
                HeaderOptions.HeaderOption.CLOSE)) {
            return;
        }

        if (currentView instanceof BaseView) {
            BaseView baseView = (BaseView) currentView;
            baseView.closeView();
        } else {
            parent.close();
        }
    }
}
