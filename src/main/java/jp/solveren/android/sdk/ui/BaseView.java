/*
 * Base for screens that a ViewControllerContainer stacks and shows, each a FrameLayout built on
 * the container's activity. Every accessor and navigation helper forwards to the container passed
 * in. A subclass gets its activity, service provider, factory and handler from the container and
 * moves between screens through it. Each error-dialog helper first checks the container's
 * isClosed; when the container is closed it only logs a warning, so no dialog is built after the
 * container has shut.
 */
package jp.solveren.android.sdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

public abstract class BaseView extends FrameLayout {

    /**
     * Tag for the skipped-dialog warnings; it is this base class's simple name, not the
     * subclass's.
     */
    private static final String TAG_NAME = BaseView.class.getSimpleName();

    /**
     * A null container makes the super call throw a NullPointerException before this is assigned,
     * so every constructed view has it set.
     */
    private final ViewControllerContainer viewControllerManager;

    public BaseView(ViewControllerContainer viewControllerManager) {
        // The activity is read from the argument because super must run before the field is
        // assigned; it also becomes this view's context.
        super(viewControllerManager.getActivity());

        this.viewControllerManager = viewControllerManager;
    }

    public abstract View getCurrentView();

    public String getTagName() {
        // Default is null; LoginView overrides it to return the same TAG_NAME2 that
        // ServiceLoginBaseView passes to isAllowed.
        return null;
    }

    protected void onResume() {
    }

    protected ViewControllerContainer getViewControllerManager() {
        return this.viewControllerManager;
    }

    protected Activity getActivity() {
        return this.viewControllerManager.getActivity();
    }

    protected ServiceProvider getSdkContext() {
        return this.viewControllerManager.getSdkContext();
    }

    protected ViewControllerFactory getViewControllerFactory() {
        return this.viewControllerManager.getViewControllerFactory();
    }

    protected Handler getAppHandler() {
        return this.viewControllerManager.getAppHandler();
    }

    protected final void showErrorDialog(ApiErrors.ApiErrorCode error) {
        if (this.viewControllerManager.isClosed()) {
            Logger.w(TAG_NAME, "skip showErrorDialog. already view closed.");
        } else {
            // Uses the activity as the dialog context and passes no click listener.
            ErrorDialogs.showErrorDialog(getActivity(), getSdkContext(), error, null).show();
        }
    }

    protected final void showReloadErrorDialog(ApiErrors.ApiErrorCode error) {
        if (this.viewControllerManager.isClosed()) {
            Logger.w(TAG_NAME, "skip showReloadErrorDialog. already view closed.");
        } else {
            // The retry listener goes through showCloseButtonErrorDialog, which repeats the
            // isClosed check.
            showCloseButtonErrorDialog(error, new ViewRetryClickListener(this));
        }
    }

    protected final void showCloseButtonErrorDialog(ApiErrors.ApiErrorCode error, DialogInterface.OnClickListener listener) {
        if (this.viewControllerManager.isClosed()) {
            Logger.w(TAG_NAME, "skip showCloseButtonErrorDialog. already view closed.");
        } else {
            // getContext() is the activity given to the FrameLayout constructor, so this matches
            // the context the other helpers pass.
            ErrorDialogs.showErrorDialog(getContext(), getSdkContext(), error, listener).show();
        }
    }

    protected final void showCloseAndSettingErrorDialog(ApiErrors.ApiErrorCode error, DialogInterface.OnClickListener closeListener, DialogInterface.OnClickListener settingListener) {
        if (this.viewControllerManager.isClosed()) {
            Logger.w(TAG_NAME, "skip showCloseAndSettingButtonErrorDialog. already view closed.");
        } else if (getSdkContext().getClock().getAccount().isLoggedIn()) {
            // A logged-in account gets an extra negative button with the settings label, wired to
            // settingListener.
            ErrorDialogs.showErrorDialog(getContext(), getSdkContext(), error, closeListener).setNegativeButton(R.string.niconico_sdk_prefix_livecreateview_setting, settingListener).show();
        } else {
            // Without a login the dialog falls back to the close button only, and settingListener
            // is never used.
            showCloseButtonErrorDialog(error, closeListener);
        }
    }

    protected final boolean isLoading() {
        // These three return the container's canClose, popView and jumpToTag results unchanged.
        return this.viewControllerManager.canClose();
    }

    protected final boolean isFinished() {
        return this.viewControllerManager.popView();
    }

    protected final boolean isAllowed(String tag) {
        return this.viewControllerManager.jumpToTag(tag);
    }

    protected final void addChildView(View view) {
        // The three child-view helpers call the container's pushView, replaceWithView and
        // pushAndReplace, in that order.
        this.viewControllerManager.pushView(view);
    }

    protected final void removeChildView(View view) {
        this.viewControllerManager.replaceWithView(view);
    }

    protected final void replaceChildView(View view) {
        this.viewControllerManager.pushAndReplace(view);
    }

    protected final void showCloseViewErrorDialog(ApiErrors.ApiErrorCode error) {
        if (this.viewControllerManager.isClosed()) {
            Logger.w(TAG_NAME, "skip showCloseViewErrorDialog. already view closed.");
        } else {
            // The dialog's button listener is a ViewCloseClickListener bound to this view.
            ErrorDialogs.showErrorDialog(getActivity(), getSdkContext(), error, new ViewCloseClickListener(this)).show();
        }
    }

    protected void closeView() {
        // Delegates to the container's close(); the method is not final, so subclasses can extend
        // it.
        this.viewControllerManager.close();
    }
}
