/*
 * Container that opens either on a one-time walkthrough or on the portal. createContentView reads
 * a stored confirmed flag and picks the portal wrapper or the walkthrough screen. When the
 * walkthrough reports completion, onWalkthroughConfirmed stores the flag and replaces the whole
 * stack with a portal view, so a later createContentView call reads true and opens the portal
 * directly.
 */
package jp.solveren.android.sdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import java.util.List;

import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.ui.portal.PortalRootView;

public class WalkthroughViewController extends ViewControllerContainer implements WalkthroughConfirmListener {
    /**
     * Returned by getTagName.
     */
    public static final String TAG_NAME = WalkthroughViewController.class.getSimpleName();
    /**
     * WalkthroughViewを確認済みか否かを判断する.
     */
    private final PreferenceStore walkthroughPreference;

    /**
     * Passed unchanged to every portal view this controller creates.
     */
    private final List<String> walkthroughItems;

    /**
     * ライブ配信Walkthrough画面コントローラを作成します.
     */
    public WalkthroughViewController(final Activity activity,
            final ServiceProvider serviceProvider,
            final Handler appHandler,
            final ViewControllerFactory viewControllerFactory,
            final List<String> walkthroughItems) {
        super(activity, serviceProvider, appHandler, viewControllerFactory);
        this.walkthroughItems = walkthroughItems;

        walkthroughPreference = new PreferenceStore(activity, PreferenceStore.Key.LIVE_WALKTHROUGH);
    }

    /**
     * 確認済みならポータル画面を、未確認ならWalkthrough画面を返します。
     */
    @Override
    protected final View createContentView() {
        // Must match the key written in onWalkthroughConfirmed; a missing value reads as false,
        // which shows the walkthrough.
        final String WALKTHROUGH_CONFIRMED_KEY = "walkthrough_confirmed";
        View returnView;
        if (walkthroughPreference.getBoolean(WALKTHROUGH_CONFIRMED_KEY, false)) {
            returnView = new WalkthroughPortalView(this, walkthroughItems);
        } else {
            returnView = new WalkthroughView(this);
        }
        return returnView;
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public final void onWalkthroughConfirmed() {
        // ウォークスルー済みを記録
        walkthroughPreference.edit()
        .putBoolean("walkthrough_confirmed", true)
        .apply();
        
        // The stack is replaced with a bare PortalRootView rather than a WalkthroughPortalView, so
        // the only remaining screen is not a BaseView.
        replaceWithView(new PortalRootView(getActivity(), getSdkContext(), walkthroughItems, getAppHandler()));
    }
}
