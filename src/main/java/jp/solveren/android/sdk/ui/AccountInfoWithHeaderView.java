/*
 * Variant of AccountInfoView whose Checkable and HeaderOptions queries both run the same side
 * effect. Each one sets the LOGOUT confirm action on the clock, replaces the current child with
 * the account view, and then reports true.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.core.network.settings.ConfirmAction;
import jp.solveren.android.sdk.ui.header.HeaderOptions;
import jp.solveren.android.sdk.ui.state.Checkable;

final class AccountInfoWithHeaderView extends AccountInfoView implements Checkable, HeaderOptions {
    public AccountInfoWithHeaderView(final ViewControllerContainer viewControllerContainer) {
        super(viewControllerContainer);
    }

    /**
     * The action is set before the replacement, so it is already on the clock when the account
     * view is created.
     */
    private void logoutAndShowNext() {
        // Sets the logout action on the clock first, then replaces the current child with the
        // account view.
        getSdkContext().getClock().setConfirmAction(ConfirmAction.LOGOUT);
        replaceChildView(
            getViewControllerFactory().createAccountView(getViewControllerManager()));
    }

    @Override
    public final boolean supportsOption(final int options) {
        // The options argument is not read; every value takes this path and returns true.
        logoutAndShowNext();

        return true;
    }

    @Override
    public final boolean isAvailable() {
        logoutAndShowNext();

        return true;
    }
}
