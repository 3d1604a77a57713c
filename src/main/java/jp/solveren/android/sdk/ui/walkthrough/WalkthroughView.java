/*
 * Builds the first-use walkthrough screen: a two-page pager with an indicator and a start button
 * that reports completion through OnWalkthroughListener. setupViews inflates the layout, builds
 * the pages and wires the adapter and both listeners. It runs in the constructor and again when
 * the orientation changes. Across a rebuild, the current page is carried over from the old pager
 * and the button's visibility from buttonVisibility. The show and hide callbacks are empty.
 */
package jp.solveren.android.sdk.ui.walkthrough;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.HeaderButtonView;

/**
 * Sdkの初めての使い方画面
 *
 */
public final class WalkthroughView extends HeaderButtonView {

    /**
     * 初めての使い方のリスナ
     *
     */
    public interface OnWalkthroughListener {

        /**
         * 終了が選択された
         */
        void onFinish();
    }

    /** リスナ. */
    OnWalkthroughListener listener;

    /** 回転時に必要になるのでコンストラクタで取得しておく */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    /** ビューページャー. */
    private ViewPager viewPager;

    /** ボタンのビジビリティ。回転を検知して付け替える時に、前の状態と合わせるため */
    int buttonVisibility = INVISIBLE;

    /**
     * コンストラクタ
     *
     * @param context
     *            Context
     */
    public WalkthroughView(Context context) {
        super(context);
        // デザイン等変更された場合はsetupViews()に記述すること
        orientation = getResources().getConfiguration().orientation;
        // The orientation is recorded first. Because viewPager is still null on this first run,
        // the pager starts at page 0.
        setupViews();
    }

    /**
     * 1ページ分の表示
     *
     * @param iconId
     *            image resource Id
     * @param captionId
     *            caption resource Id
     * @param descriptionId
     *            description resource Id
     * @return ViewGroup
     */
    private View createPage(int iconId, int captionId, int descriptionId) {
        // Inflated with no parent, so the page is a detached view that the adapter adds to the
        // pager later.
        ViewGroup page = (ViewGroup) inflate(getContext(),
                R.layout.niconico_sdk_prefix_walkthroughview_page, null);
        ImageView image = (ImageView) page
                .findViewById(R.id.niconico_sdk_prefix_walkthroughview_page_image);
        image.setImageResource(iconId);

        TextView caption = (TextView) page
                .findViewById(R.id.niconico_sdk_prefix_walkthroughview_page_caption);
        caption.setText(captionId);

        TextView description = (TextView) page
                .findViewById(R.id.niconico_sdk_prefix_walkthroughview_page_description);
        description.setText(descriptionId);

        return page;
    }

    /**
     * Viewをセットアップする。画面回転時にも作り直すため独立化
     */
    private void setupViews() {
        // Read before removeAllViews discards the old pager, so a rebuild returns to the same
        // page.
        int currentItem = viewPager != null ? viewPager.getCurrentItem() : 0;
        // Clears the old tree so the layout below can be inflated again in its place without
        // duplicate children.
        removeAllViews();

        inflate(getContext(), R.layout.niconico_sdk_prefix_walkthroughview, this);

        viewPager = (ViewPager) findViewById(R.id.niconico_sdk_prefix_walkthroughview_viewpager);

        List<View> walkThroughPages = new ArrayList<View>();

        walkThroughPages.add(createPage(R.drawable.niconico_sdk_prefix_slide_illust_step01,
                R.string.niconico_sdk_prefix_walkthroughview_page_1_caption,
                R.string.niconico_sdk_prefix_walkthroughview_page_1_description));


        walkThroughPages.add(createPage(R.drawable.niconico_sdk_prefix_slide_illust_step02,
                R.string.niconico_sdk_prefix_walkthroughview_page_2_caption,
                R.string.niconico_sdk_prefix_walkthroughview_page_2_description));


        WalkthroughPagerAdapter adapter = new WalkthroughPagerAdapter(walkThroughPages);
        SdkWalkThroughPagerIndicator indicator = (SdkWalkThroughPagerIndicator)
                findViewById(R.id.niconico_sdk_prefix_walkthroughview_indicator);

        Button doneButton = (Button) findViewById(R.id.niconico_sdk_prefix_walkthroughview_start_button);
        // Starts INVISIBLE. After a rotation it carries over the VISIBLE state that the page
        // listener saved once the last page was reached.
        doneButton.setVisibility(buttonVisibility);
        doneButton.setOnClickListener(new StartButtonClickListener(this, doneButton));

        // The adapter is set before setCurrentItem, because a ViewPager with no adapter ignores
        // the page it is asked to show.
        viewPager.setAdapter(adapter);
        // Added before the saved page is restored, so that move can reach onPageSelected and
        // update the indicator and button.
        viewPager.addOnPageChangeListener(new WalkthroughPageChangeListener(this, indicator, doneButton, adapter));
        viewPager.setCurrentItem(currentItem);
        indicator.setPageCount(adapter.getCount());
        // Reads the position back from the pager instead of reusing currentItem, so the indicator
        // shows the page the pager actually holds.
        indicator.setCurrentPage(viewPager.getCurrentItem());

    }

    @Override
    public final void onShowStart() {
    }

    @Override
    public final void onShowEnd() {
    }

    @Override
    public final void onHideStart() {
    }

    @Override
    public final void onHideEnd() {
    }

    /* 画面回転対応 */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 縦/横が変わっていることを確認。また値が変わらなかった場合を想定して無駄にUndefined状態にしない
        if (orientation != Configuration.ORIENTATION_UNDEFINED
                && newConfig.orientation != Configuration.ORIENTATION_UNDEFINED
                && orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            // The listener survives the rebuild because it is a field of this view, not of the
            // discarded children.
            setupViews();
        }
    }

    /**
     * OnWalkthroughListenerを設定する
     *
     * @param listener
     *            リスナ
     */
    public final void setSdkWalkThroughViewListener(OnWalkthroughListener listener) {
        // Read on every click by StartButtonClickListener, so setting it after construction or
        // after a rebuild still takes effect. While it is null, clicks do nothing.
        this.listener = listener;
    }
}
