/*
 * Handles a click on the first tab by marking the on-air tab as selected in the owning tab view,
 * then passes that tab to the view's tab click listener if one is set.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

/**
 * 1番目のタブ用のクリックリスナー。
 */
final class FirstTabClickListener implements View.OnClickListener {

    final SdkPortalTabView tabView;

    /**
     * FirstTabClickListenerを構築します。
     *
     * @param tabView  タブを持つSdkPortalTabView
     */
    FirstTabClickListener(SdkPortalTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onClick(View view) {
        // The highlight changes even when no listener is registered; the callback only follows it.
        tabView.setSelectedTab(TabType.ON_AIR);
        if (tabView.onTabClickListener != null) {
            tabView.onTabClickListener.onTabClick(TabType.ON_AIR);
        }
    }
}
