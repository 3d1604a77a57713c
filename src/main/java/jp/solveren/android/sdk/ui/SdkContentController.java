/*
 * Controller that fills itself with a single ContentPanelView, built from the activity and SDK
 * context, and reports that panel as its current view.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;
import android.view.ViewGroup;

import jp.solveren.android.sdk.ui.ContentPanelView;

public final class SdkContentController extends BaseView {

    private final ContentPanelView channelPanel;

    public SdkContentController(final ViewControllerContainer viewControllerContainer) {
        super(viewControllerContainer);
        channelPanel = new ContentPanelView(getActivity(), getSdkContext());
        // The panel matches the controller's width and height.
        addView(channelPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    //=================================================================================
    // Public Methods
    //=================================================================================

    @Override
    public final View getCurrentView() {
        return channelPanel;
    }
}
