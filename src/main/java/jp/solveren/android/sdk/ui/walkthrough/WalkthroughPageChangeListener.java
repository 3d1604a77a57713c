/*
 * Keeps the walkthrough indicator in step with the selected page and reveals the start button once
 * the last page is reached. It also stores the shown state in WalkthroughView.buttonVisibility, so
 * views rebuilt after a rotation start with the button already shown. Nothing here hides the
 * button again.
 */
package jp.solveren.android.sdk.ui.walkthrough;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;


final class WalkthroughPageChangeListener implements ViewPager.OnPageChangeListener {

    final WalkthroughView walkthroughView;
    final SdkWalkThroughPagerIndicator indicator;
    final Button startButton;
    final WalkthroughPagerAdapter adapter;

    WalkthroughPageChangeListener(WalkthroughView walkthroughView,
            SdkWalkThroughPagerIndicator indicator,
            Button startButton,
            WalkthroughPagerAdapter adapter) {

        this.walkthroughView = walkthroughView;
        this.indicator = indicator;
        this.startButton = startButton;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentPage(position);

        // 最後のページに来たら開始ボタンを出す
        if (startButton.getVisibility() != View.VISIBLE) {
            if (position == adapter.getCount() - 1) {
                // The value is saved in the owning view as well as applied, because setupViews
                // applies it to the newly inflated button.
                walkthroughView.buttonVisibility = View.VISIBLE;
                startButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
