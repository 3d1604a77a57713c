/*
 * Elastic view listener for the detail section. It keeps the scroll view at its bottom while the
 * view resizes, and sets the arrow icon up when expanded and down when collapsed.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.widget.ScrollView;

import jp.solveren.android.sdk.R;

/**
 * 詳細表示の伸縮に合わせたスクロールと矢印の切り替え
 */
final class ScrollViewElasticListener implements SdkElasticView.Listener {

    final ScrollView scrollView;
    final LiveCreateView owner;

    ScrollViewElasticListener(LiveCreateView liveCreateView, ScrollView scrollView) {
        this.owner = liveCreateView;
        this.scrollView = scrollView;
    }

    @Override
    public final void onToggle() {
        // ExpandAnimation calls this on every frame, so the scroll follows the growing view. The
        // view's bottom edge is used as the y offset.
        scrollView.scrollTo(0, scrollView.getBottom());
    }

    @Override
    public final void onExpand() {
        owner.detailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_up);
    }

    @Override
    public final void onCollapse() {
        owner.detailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_down);
    }
}
