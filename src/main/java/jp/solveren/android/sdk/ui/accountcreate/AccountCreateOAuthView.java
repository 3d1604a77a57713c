/*
 * Shows the account linkage step of account creation in an OAuthWebView inside the inflated
 * container. The web view is created and loaded when the view is attached and is destroyed when it
 * is detached. Back navigation, the home-as-up button and an access-denied result all open a
 * cancel-confirmation dialog from a builder made once in the constructor. The auth code and
 * cancellation are reported through the OAuthListener held in listener, which OAuthWebViewListener
 * and OAuthDialogCancelListener read.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.HeaderButtonView;
import jp.solveren.android.sdk.ui.auth.AccountAuthDialogs;
import jp.solveren.android.sdk.ui.auth.OAuthWebView;
import jp.solveren.android.sdk.ui.dialog.DialogBuilders;
import jp.solveren.android.sdk.ui.header.HeaderOptions;
import jp.solveren.android.sdk.ui.header.HeaderReloadListener;
import jp.solveren.android.sdk.ui.state.Checkable;

public final class AccountCreateOAuthView extends AccountCreateBaseView implements Checkable,
        HeaderOptions, HeaderReloadListener, GuardedClickListener.ClickGuard {

    private final ViewGroup container;
    /**
     * Null until the first attach and again after detach; each attach with no web view builds a
     * new one.
     */
    private OAuthWebView webView;
    private boolean inProgress;
    /**
     * Read by OAuthWebViewListener for auth codes and by OAuthDialogCancelListener for
     * cancellation.
     */
    OAuthWebView.OAuthListener listener;
    private final String accountId;
    private final ServiceProvider account;
    /**
     * Built once with OAuthDialogCancelListener, so every dialog shown from it reports
     * cancellation to the same view.
     */
    private final DialogBuilders.CancelableDialogBuilder dialogBuilder;
    /**
     * The dialog currently shown, kept so it can be dismissed before a new one opens or when the
     * view finishes hiding.
     */
    private Dialog dialog = null;

    public AccountCreateOAuthView(final Context context, final ServiceProvider account, final String accountId) {
        super(context);

        this.account = account;
        this.accountId = accountId;
        this.setFocusableInTouchMode(true);

        // Enables the up and refresh header buttons; refresh arrives through onReload.
        this.setHeaderButtonEnabled(HeaderButtonView.HeaderButton.HOME_AS_UP);
        this.setHeaderButtonEnabled(HeaderButtonView.HeaderButton.REFRESH);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.container = (ViewGroup) ((ViewGroup) inflater.inflate(
                R.layout.niconico_sdk_prefix_accountcreateoauthview,
                this.getContentsRootView())).findViewById(R.id.niconico_sdk_prefix_accountcreateoauthview);

        dialogBuilder = AccountAuthDialogs.createAccountAuthDialog(getContext(), account,
                new OAuthDialogCancelListener(this));

        this.applyCurrentStepStyle(R.id.niconico_sdk_prefix_accountcreateview_account_linkage_step);
    }

    /**
     * Dismisses any dialog already showing first, so repeated back presses or denials never stack
     * two dialogs.
     */
    final void showOAuthDialog() {
        dismissDialog();
        dialog = dialogBuilder.show();
    }

    /**
     * A dialog that is no longer showing keeps its reference until the next showOAuthDialog
     * replaces it.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public final void onShowStart() {
        super.onShowStart();
        inProgress = true;
    }

    /**
     * Checking HOME_AS_UP also opens the dialog as a side effect and claims the option; every
     * other id returns false with no action.
     */
    @Override
    public final boolean supportsOption(final int optionId) {
        boolean result = false;
        if (optionId == HeaderOptions.HeaderOption.HOME_AS_UP) {
            this.showOAuthDialog();
            result = true;
        }
        return result;
    }

    @Override
    public final void onShowEnd() {
        inProgress = false;
    }

    @Override
    public final void onHideStart() {
        super.onHideStart();
        inProgress = true;
    }

    /**
     * Closes any open dialog once the view has finished hiding, so it does not outlive this step.
     */
    @Override
    public final void onHideEnd() {
        inProgress = false;
        dismissDialog();
    }

    /**
     * Unlike the basic information step, this check ignores the loading view.
     */
    @Override
    public final boolean isClickAllowed() {
        return !inProgress && !account.getClock().getAccount().isLoggedIn();
    }

    /**
     * Refresh is ignored while there is no web view, that is, before attach or after detach.
     */
    @Override
    public final void onReload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Used as back handling: it steps back in the web view history if it can, otherwise it opens
     * the dialog. It always returns true, so the caller treats back as handled.
     */
    @Override
    public final boolean isAvailable() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            showOAuthDialog();
        }
        return true;
    }

    /**
     * The authorization page for accountId loads on every attach, not only when the web view is
     * first created.
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.getContext() != null && webView == null) {
            webView = new OAuthWebView(this.getContext(), account,
                    findViewById(R.id.niconico_sdk_prefix_loadingview));
            webView.setSdkOAuthWebViewListener(new OAuthWebViewListener(this));
            container.addView(webView);
        }
        webView.loadAuthorizationPage(accountId);
    }

    /**
     * Removing and re-adding the same web view makes the container lay it out again for the new
     * configuration without reloading it.
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webView != null) {
            container.removeView(webView);
            container.addView(webView);
        }
    }

    /**
     * Stops loading, clears the clients and child views, destroys the web view and drops the
     * reference, so the next attach starts with a fresh one.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            container.removeView(webView);
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeAllViews();
            webView.clearView();
            webView.destroy();
            webView = null;
            Logger.d("WebView",
                    this.getClass().getSimpleName() + " released inner webview");
        }
    }

    public final void setSdkOAuthWebViewListener(OAuthWebView.OAuthListener listener) {
        this.listener = listener;
    }
}
