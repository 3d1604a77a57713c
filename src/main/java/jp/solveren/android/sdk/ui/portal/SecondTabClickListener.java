/*
 * Handles a click on the second tab by marking the closed tab as selected in the owning tab view,
 * then passes that tab to the view's tab click listener if one is set.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

/**
 * 2番目のタブ用のクリックリスナー。
 */
final class SecondTabClickListener implements View.OnClickListener {

    final SdkPortalTabView tabView;

    /**
     * SecondTabClickListenerを構築します。
     *
     * @param tabView  タブを持つSdkPortalTabView
     */
    SecondTabClickListener(SdkPortalTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onClick(View view) {
        // The highlight changes even when no listener is registered; the callback only follows it.
        tabView.setSelectedTab(TabType.CLOSED);
        if (tabView.onTabClickListener != null) {
            tabView.onTabClickListener.onTabClick(TabType.CLOSED);
        }
    }
}
