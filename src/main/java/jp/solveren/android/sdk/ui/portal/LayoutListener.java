/*
 * Sets up the linkage header on the first global layout of the portal base view, using the header
 * layout found in that view's constructor.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SdkPortalBaseView view;
	final SdkPortalLinkageHeaderView header;
	final LinearLayout headerLayout;

	LayoutListener(
			final SdkPortalBaseView v,
			final SdkPortalLinkageHeaderView portalLinkageHeaderView,
			final LinearLayout layout) {
		view = v;
		header = portalLinkageHeaderView;
		headerLayout = layout;
	}

	@Override
	public final void onGlobalLayout() {
		// Removed first, so later layout passes do not set the header up again.
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		header.setLinkageHeader(headerLayout);
	}
}
