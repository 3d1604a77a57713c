/*
 * Top-level portal screen: a looping view pager holding three pages (the program lists, the base
 * portal and the channel view) with an indicator driven by a page-change listener. The program
 * lists view is given an event listener that holds both other pages. Most public methods register
 * a layout listener on the pager, so their work happens on its next layout pass;
 * refreshCurrentPage instead reloads the page in view at once.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.portal.viewpager.SdkPortalLoopViewPager;
import jp.solveren.android.sdk.ui.portal.viewpager.LoopPagerAdapter;

/**
 * トップ画面のView
 */
public final class PortalView extends FrameLayout {

    /**
     * Page order is fixed: 0 is the program lists, 1 the base portal, 2 the channel view; the
     * indicator's page count comes from this list's size.
     */
    final List<View> pages = new ArrayList<>();

    final SdkPortalLoopViewPager viewPager;

    /**
     * このクラスのインスタンスを生成する。
     * @param context    アプリケーションのコンテキスト
     * @param provider   サービスプロバイダ
     * @param programIds ピックアップ対象の番組IDの一覧
     */
    public PortalView(Context context, ServiceProvider provider, List<String> programIds) {
        super(context);
        inflate(context, R.layout.niconico_sdk_prefix_portal_programs_rootview, this);

        SdkPortalProgramsViewPagerIndicator indicator
                = (SdkPortalProgramsViewPagerIndicator) findViewById(R.id.niconico_sdk_prefix_portal_programs_rootview_indicator);
        final SdkPortalBaseView portal = new SdkPortalBaseView(context, provider);
        final ProgramsView channelView = new ProgramsView(context, provider);
        final PortalProgramsView programsView = new PortalProgramsView(context, provider, programIds);
        // The event listener is set before the pages are added and holds the channel view and the
        // base portal.
        programsView.setOnEventListener(new PortalDataListener(this, channelView, portal));

        pages.add(programsView);
        pages.add(portal);
        pages.add(channelView);
        final LoopPagerAdapter adapter = new LoopPagerAdapter(pages);
        viewPager = (SdkPortalLoopViewPager) findViewById(R.id.niconico_sdk_prefix_portal_programs_rootview_viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PortalPageChangeListener(this, indicator));

        indicator.setPageCount(pages.size());
        indicator.setCurrentPage(0);
    }

    /**
     * 現在表示しているビューのリロードを行う。
     */
    public void refreshCurrentPage() {
        // A current item equal to or beyond the page count reloads nothing.
        if (pages.size() > viewPager.getCurrentItem()) {
            View v = pages.get(viewPager.getCurrentItem());
            // Only pages that implement Reloadable are reloaded; for the program lists that means
            // a pickup resize.
            if (v instanceof Reloadable) {
                final Reloadable reloadable = (Reloadable) v;
                reloadable.reload();
            }
        }
    }

    /**
     * サイズを取得後、指定ページを表示する。
     * @param forceRefresh 強制的に更新するかどうか
     */
    public void showPageOnLayout(boolean forceRefresh) {
        // Takes effect on the pager's next global layout, not immediately.
        final ShowFirstTabOnLayout listener = new ShowFirstTabOnLayout(this, forceRefresh);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * 初回にそれぞれの画面を初期化する。
     */
    public void initPagesOnLayout() {
        // The initial setup likewise runs in the listener, after the pager has been laid out.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new InitialLayoutListener(this));
    }

    /**
     * サイズを取得後、viewPagerのアイテムをアップデートする。
     * @param forceRefresh 強制的に更新するかどうか
     */
    public void updateOnLayout(boolean forceRefresh) {
        final ShowSecondTabOnLayout updatePortal = new ShowSecondTabOnLayout(this, forceRefresh);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(updatePortal);
    }
}
