/*
 * Runs once after the programs view's first layout pass. It unregisters itself from that view's
 * tree observer, then gives the header layout to the linkage content view, so the hand-off happens
 * only after both views have been laid out.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class LinkageHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ProgramsView programsView;
    final SdkPortalLinkageHeaderView contentView;
    final LinearLayout headerLayout;

    LinkageHeaderLayoutListener(ProgramsView programsView, SdkPortalLinkageHeaderView contentView, LinearLayout headerLayout) {
        this.programsView = programsView;
        this.contentView = contentView;
        this.headerLayout = headerLayout;
    }

    @Override
    public final void onGlobalLayout() {
        programsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.contentView.setLinkageHeader(this.headerLayout);
    }
}
