/*
 * Top-level portal screen: a header view holding a two-slot view switcher with the program list in
 * the first slot and the menu view in the second, a menu button that toggles between them, and a
 * loading overlay. Showing the screen covers it with the overlay and asks NewsDialogManager to
 * show news; LoadingStateListener hides the overlay once there is no news or the dialog is
 * dismissed.
 */
package jp.solveren.android.sdk.ui.portal;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.HeaderButtonView;
import jp.solveren.android.sdk.ui.dialog.NewsDialogManager;
import jp.solveren.android.sdk.ui.state.Checkable;

public final class PortalRootView extends HeaderButtonView implements Checkable {
    private final Activity activity;
    private final Handler handler;
    final InputMethodManager inputMethodManager;
    final ServiceProvider session;
    final PortalView programListView;
    SdkPortalMenuView rightView;
    final SdkPortalSdkViewSwitcher viewSwitcher;
    private final NewsDialogManager loader;
    private final View loadingView;

    public PortalRootView(Activity activity, ServiceProvider session, List<String> tags, Handler handler) {
        super(activity);
        // The layout must be inflated before any of the findViewById calls below.
        inflate(activity, R.layout.niconico_sdk_prefix_portal_rootview, this);
        this.handler = handler;
        this.activity = activity;
        this.session = session;
        // The literal equals Context.INPUT_METHOD_SERVICE; SearchBarClickListener uses this
        // manager to hide the keyboard.
        this.inputMethodManager = (InputMethodManager)getContext().getSystemService("input_method");
        final PortalView programListView = new PortalView(activity, session, tags);
        this.programListView = programListView;
        // initRightView must run before the switcher is set up, because set2ndView reads
        // rightView.
        this.initRightView();
        final SdkPortalMenuButtonView children = (SdkPortalMenuButtonView)this.findViewById(R.id.niconico_sdk_prefix_portal_rootview_menu_button);
        children.setOnClickListener(new SearchBarClickListener(this));
        this.viewSwitcher = (SdkPortalSdkViewSwitcher)this.findViewById(R.id.niconico_sdk_prefix_portal_rootview_viewswitcher);
        this.viewSwitcher.set1stView(programListView);
        this.viewSwitcher.set2ndView(this.rightView);
        this.viewSwitcher.setOnChangeViewListener(new ViewSwitchListener(this, children));
        this.loadingView = this.findViewById(R.id.niconico_sdk_prefix_loadingview);
        this.loader = new NewsDialogManager(activity, session, handler, new LoadingStateListener(this));
    }

    @Override
    public void onShowStart() {
        // The overlay goes up first so that it covers the portal while the news check runs.
        this.showLoading();
        this.loader.showNewsIfNeeded();
    }

    @Override
    public void onShowEnd() {
    }

    @Override
    public void onHideStart() {
    }

    @Override
    public void onHideEnd() {
    }

    public void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean isAvailable() {
        // Releases the news manager and then uses the menu view's answer; because of short-circuit
        // evaluation, showFirstView is called only when that answer is false.
        this.loader.release();
        return this.rightView.isAvailable() || this.viewSwitcher.showFirstView();
    }

    final void initRightView() {
        this.rightView = new SdkPortalMenuView(this.activity, this.session);
        this.rightView.setOnRightViewListener(new PortalMenuListener(this));
    }
}
