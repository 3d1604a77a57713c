/*
 * Chooses the dot image for each page of a pager indicator. The active dot depends on the page
 * ordinal: 1 gives the ranking image, 2 the new-arrivals image, and any other value the top image.
 * Every inactive page uses one shared drawable.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.util.AttributeSet;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.PageIndicatorView;

public class SdkPortalProgramsViewPagerIndicator extends PageIndicatorView {
    public SdkPortalProgramsViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int getDotResource(int ordinal, boolean isActivePage) {
        // For example, ordinals 0 and 3 both fall to the default case and get the top image when
        // active. The ordinal is ignored entirely when the page is inactive.
        int resId;
        if (isActivePage) {
            // 1: ランキング、2: 新着、それ以外: トップ
            switch (ordinal) {
                case 1:
                    resId = R.drawable.niconico_sdk_prefix_portal_indicator_ranking_active;
                    break;
                case 2:
                    resId = R.drawable.niconico_sdk_prefix_portal_indicator_newarrivals_active;
                    break;
                default:
                    resId = R.drawable.niconico_sdk_prefix_portal_indicator_top_active;
                    break;
            }
        } else {
            resId = R.drawable.niconico_sdk_prefix_portal_indicator_inactive;
        }
        return resId;
    }
}
