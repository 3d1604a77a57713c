/*
 * Screen wrapper that fills itself with the inner walkthrough view and listens for its finish. On
 * finish it tells the hosting container that the walkthrough was confirmed, but only when that
 * container implements WalkthroughConfirmListener. WalkthroughViewController does, and it responds
 * by storing the confirmation and swapping in the portal.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

final class WalkthroughView extends BaseView
        implements jp.solveren.android.sdk.ui.walkthrough.WalkthroughView.OnWalkthroughListener {

    private final jp.solveren.android.sdk.ui.walkthrough.WalkthroughView walkthroughView;

    /**
     * Walkthrough画面ビューを作成します。
     */
    public WalkthroughView(ViewControllerContainer manager) {
        super(manager);

        walkthroughView = new jp.solveren.android.sdk.ui.walkthrough.WalkthroughView(getActivity());
        walkthroughView.setSdkWalkThroughViewListener(this);
        addView(walkthroughView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onFinish() {
        // With any other container the finish event is ignored and the walkthrough stays on
        // screen.
        if (getViewControllerManager() instanceof WalkthroughConfirmListener) {
            WalkthroughConfirmListener confirmListener = (WalkthroughConfirmListener) getViewControllerManager();
            confirmListener.onWalkthroughConfirmed();
        }
    }
    
    @Override
    public final View getCurrentView() {
        return walkthroughView;
    }
}
