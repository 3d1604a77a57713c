/*
 * Screen wrapper that builds a PortalRootView from the walkthrough items, the activity, the SDK
 * context and the app handler, fills itself with it, and exposes it as its current view.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.solveren.android.sdk.ui.portal.PortalRootView;

final class WalkthroughPortalView extends BaseView {

    private final PortalRootView portalView;

    /**
     * ポータル画面ビューを作成します。
     */
    public WalkthroughPortalView(ViewControllerContainer manager, List<String> walkthroughItems) {
        super(manager);

        portalView = new PortalRootView(getActivity(), getSdkContext(), walkthroughItems, getAppHandler());
        addView(portalView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    @Override
    public final View getCurrentView() {
        // ViewControllerContainer unwraps this wrapper through this method when it picks header
        // options and animation listeners.
        return portalView;
    }
}
