/*
 * Waits for the first global layout pass of a SearchResultProgramsView, then links the content
 * header view to the given header layout once. The listener unregisters itself before linking, so
 * later layout passes do not repeat the linkage.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * ヘッダーの同期をとるリスナー。
 */
final class HeaderLinkageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SearchResultProgramsView owner;
    final SdkPortalLinkageHeaderView headerView;
    final LinearLayout headerLayout;

    /**
     * HeaderLinkageLayoutListenerのインスタンスを構築します。
     *
     * @param view          呼び出し元の SearchResultProgramsView
     * @param headerView    同期する SdkPortalLinkageHeaderView
     * @param headerLayout  同期される LinearLayout
     */
    HeaderLinkageLayoutListener(SearchResultProgramsView view,
                                SdkPortalLinkageHeaderView headerView, LinearLayout headerLayout) {
        owner = view;
        this.headerView = headerView;
        this.headerLayout = headerLayout;
    }

    @Override
    public final void onGlobalLayout() {
        // ヘッダーの同期をかける
        owner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Because this runs from a layout callback, both views have already been laid out when
        // setLinkageHeader receives the header layout.
        headerView.setLinkageHeader(headerLayout);
    }
}
