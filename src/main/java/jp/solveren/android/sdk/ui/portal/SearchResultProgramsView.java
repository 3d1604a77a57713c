/*
 * Shows search results for one keyword as two tabs, on-air and closed programs. Each tab is backed
 * by a lazily created list view that searches community programs with the keyword. The constructor
 * inflates the base layout, sets the title and tab titles, and restores the last selected tab from
 * SortPresenter. It then schedules header linkage for the first layout pass and loads the first
 * list. Tab clicks arrive through TabSelectionListener, which saves the tab and calls
 * setCurrentProgramsView; each list's loadPage and reloadPage save the chosen sort order to the
 * same presenter before searching.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.live.api.AvailabilityFilter;
import jp.solveren.android.sdk.live.api.LiveStatus;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.portal.preference.SortPresenter;

/**
 * 検索結果用の番組一覧ビュー。
 */
public final class SearchResultProgramsView extends FrameLayout {

    /**
     * Package-visible so TabSelectionListener can save the selected tab; it also keeps each tab's
     * sort order.
     */
    final SortPresenter presenter;

    private final SdkPortalTabView tabView;
    private final ViewGroup contentContainer;

    /**
     * Each is created on the first selection of its tab and then kept, so switching back reuses
     * the same list and its loaded state.
     */
    private OnAirProgramsView onAirView;
    private ClosedProgramsView closedView;

    private final ServiceProvider sdkSession;
    /**
     * Shown in the title and passed to every program search from both tabs.
     */
    private final String keyword;

    /**
     * SearchResultProgramsViewのインスタンスを生成します。
     *
     * @param context  コンテキスト
     * @param session  サービスとの接続情報
     * @param keyword  検索結果用の KW
     */
    public SearchResultProgramsView(Context context, ServiceProvider session, String keyword) {
        super(context);

        sdkSession = session;
        this.keyword = keyword;

        presenter = new SortPresenter(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.niconico_sdk_prefix_portal_programs_baseview, this);

        ViewGroup titleContainer = (ViewGroup) findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_title_container);
        // The title string is formatted with the keyword as its argument.
        View titleView = inflater.inflate(R.layout.niconico_sdk_prefix_portal_searchresultview_title, this, false);
        ((TextView) titleView.findViewById(
                R.id.niconico_sdk_prefix_portal_searchresultview_title)).setText(
                context.getString(R.string.niconico_sdk_prefix_portal_search_result_title, keyword));
        titleContainer.addView(titleView);

        // タブを作成
        tabView = (SdkPortalTabView) findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_tab);
        tabView.setVisibility(View.VISIBLE);
        // The first tab corresponds to ON_AIR and the second to CLOSED, matching
        // FirstTabClickListener and SecondTabClickListener.
        tabView.setTabTitles(
                R.string.niconico_sdk_prefix_portal_ranking_tab_onair,
                R.string.niconico_sdk_prefix_portal_ranking_tab_closed);
        tabView.setOnTabClickListener(
                new TabSelectionListener(this));

        // Must be looked up before setTab, because setCurrentProgramsView adds the chosen list to
        // this container.
        contentContainer = (ViewGroup) findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_content_container);

        // 初回タブ
        setTab(presenter.getSelectedTab());

        // ヘッダーの同期をかける
        final SdkPortalLinkageHeaderView contentView =
                (SdkPortalLinkageHeaderView) findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_content);
        final LinearLayout headerLayout =
                (LinearLayout) findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_header);
        // Linkage waits for the first layout pass, and the listener unregisters itself after
        // running once.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new HeaderLinkageLayoutListener(this,
                        contentView, headerLayout));

        // 番組チェック
        getCurrentProgramsView().refresh();
    }

    // 現在選択しているProgramsViewを返す
    final AbstractProgramsView getCurrentProgramsView() {
        // The first child is the list placed by setCurrentProgramsView; null comes back when the
        // container is empty or holds something else.
        if (contentContainer.getChildAt(0) instanceof AbstractProgramsView) {
            return (AbstractProgramsView) contentContainer.getChildAt(0);
        }

        return null;
    }

    // 現在表示するProgramsViewを選択
    final void setCurrentProgramsView(int position) {
        // Positions other than ON_AIR and CLOSED leave this null, so the shown list stays
        // unchanged.
        AbstractProgramsView view = null;

        // 現在の選択Positionに応じて表示を選択
        if (position == TabType.ON_AIR) {
            if (onAirView == null) {
                onAirView = new OnAirProgramsView(getContext());
            }

            view = onAirView;

        } else if (position == TabType.CLOSED) {
            if (closedView == null) {
                closedView = new ClosedProgramsView(getContext());
            }

            view = closedView;
        }

        // 表示
        if (view != null && contentContainer.getChildAt(0) != view) {
            // The swap only happens when a different list is requested, so re-selecting the shown
            // tab does nothing. The span count is refreshed each time a list is shown, not only
            // when it is created.
            view.updateSpanCount();
            // The previous list is detached but its field still holds it, so its items and sort
            // remain for the next switch back.
            contentContainer.removeAllViews();
            contentContainer.addView(view);
        }
    }

    // タブを設定
    private void setTab(int position) {
        // Called only from the constructor. It sets the tab highlight and the list together
        // without saving or loading, whereas tab clicks go through TabSelectionListener.
        tabView.setSelectedTab(position);
        setCurrentProgramsView(position);
    }

    /**
     * On-air tab list: offers eight sort orders and starts from the presenter's saved on-air
     * order.
     */
    private final class OnAirProgramsView extends AbstractProgramsView {
        private OnAirProgramsView(Context context) {
            super(context, sdkSession);

            // ソート方法追加
            List<Pair<Object, Integer>> options = new ArrayList<Pair<Object, Integer>>();
            // setSortOptions below gets the saved order's ordinal as the starting position,
            // treating each index in this list as an enum ordinal, so the entry order here lines
            // up with ProgramSortOrder.
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.PUBLISH_DATE_DESC,
                    R.string.niconico_sdk_prefix_portal_sort_live_publish_date_desc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.PUBLISH_DATE_ASC,
                    R.string.niconico_sdk_prefix_portal_sort_live_publish_date_asc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.VISITOR_COUNT_DESC,
                    R.string.niconico_sdk_prefix_portal_sort_live_visitor_count_desc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.VISITOR_COUNT_ASC,
                    R.string.niconico_sdk_prefix_portal_sort_live_visitor_count_asc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.COMMENT_COUNT_DESC,
                    R.string.niconico_sdk_prefix_portal_sort_live_comment_count_desc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.COMMENT_COUNT_ASC,
                    R.string.niconico_sdk_prefix_portal_sort_live_comment_count_asc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.COMMUNITY_LEVEL_DESC,
                    R.string.niconico_sdk_prefix_portal_sort_live_community_level_desc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.COMMUNITY_LEVEL_ASC,
                    R.string.niconico_sdk_prefix_portal_sort_live_community_level_asc));
            setSortOptions(options,
                    presenter.getOnAirSortOrder().ordinal());
        }

        @Override
        protected final void loadPage(final int page, final Object extra,
                                final ProgramLoader.ProgramListListener listener) {
            // extra is cast to ProgramSortOrder, the key type of the options above. Saving it on
            // every load keeps the latest choice for the next time this list is built.
            ProgramSortOrder sortOrder = (ProgramSortOrder) extra;

            // プレゼンターにソートオーダーを保存
            presenter.saveOnAirSortOrder(sortOrder);

            // リスト取得
            ProgramLoader.searchPrograms(getContext(),
                    sdkSession, keyword,
                    SearchTarget.COMMUNITY, LiveStatus.ON_AIR,
                    sortOrder.sortField, sortOrder.sortDirection,
                    AvailabilityFilter.AVAILABLE_ONLY,
                    page, listener);
        }

        @Override
        protected final void reloadPage(final Object extra, final ProgramLoader.ProgramListListener listener) {
            // Same search as loadPage, but always from page 0.
            ProgramSortOrder sortOrder = (ProgramSortOrder) extra;

            // プレゼンターにソートオーダーを保存
            presenter.saveOnAirSortOrder(sortOrder);

            // リスト取得
            ProgramLoader.searchPrograms(getContext(),
                    sdkSession, keyword,
                    SearchTarget.COMMUNITY, LiveStatus.ON_AIR,
                    sortOrder.sortField, sortOrder.sortDirection,
                    AvailabilityFilter.AVAILABLE_ONLY,
                    0, listener);
        }
    }

    /**
     * Closed tab list: same eight options as the on-air tab, but its starting choice and saved
     * order use the presenter's separate closed sort order, and searches ask for CLOSED status.
     */
    private final class ClosedProgramsView extends AbstractProgramsView {
        private ClosedProgramsView(Context context) {
            super(context, sdkSession);

            // ソート方法追加
            List<Pair<Object, Integer>> options = new ArrayList<Pair<Object, Integer>>();
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.PUBLISH_DATE_DESC,
                    R.string.niconico_sdk_prefix_portal_sort_live_publish_date_desc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.PUBLISH_DATE_ASC,
                    R.string.niconico_sdk_prefix_portal_sort_live_publish_date_asc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.VISITOR_COUNT_DESC,
                    R.string.niconico_sdk_prefix_portal_sort_live_visitor_count_desc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.VISITOR_COUNT_ASC,
                    R.string.niconico_sdk_prefix_portal_sort_live_visitor_count_asc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.COMMENT_COUNT_DESC,
                    R.string.niconico_sdk_prefix_portal_sort_live_comment_count_desc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.COMMENT_COUNT_ASC,
                    R.string.niconico_sdk_prefix_portal_sort_live_comment_count_asc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.COMMUNITY_LEVEL_DESC,
                    R.string.niconico_sdk_prefix_portal_sort_live_community_level_desc));
            options.add(new Pair<Object, Integer>(
                    ProgramSortOrder.COMMUNITY_LEVEL_ASC,
                    R.string.niconico_sdk_prefix_portal_sort_live_community_level_asc));
            // As in the on-air list, the ordinal doubles as the index into the option list above.
            setSortOptions(options,
                    presenter.getClosedSortOrder().ordinal());
        }

        @Override
        protected final void loadPage(final int page, final Object extra,
                                final ProgramLoader.ProgramListListener listener) {
            // Saves the closed order, which is kept apart from the on-air order.
            ProgramSortOrder sortOrder = (ProgramSortOrder) extra;

            // プレゼンターにソートオーダーを保存
            presenter.saveClosedSortOrder(sortOrder);

            // リスト取得
            ProgramLoader.searchPrograms(getContext(),
                    sdkSession, keyword,
                    SearchTarget.COMMUNITY, LiveStatus.CLOSED,
                    sortOrder.sortField, sortOrder.sortDirection,
                    AvailabilityFilter.AVAILABLE_ONLY,
                    page, listener);
        }

        @Override
        protected final void reloadPage(final Object extra, final ProgramLoader.ProgramListListener listener) {
            // Reload restarts at page 0 with CLOSED status.
            ProgramSortOrder sortOrder = (ProgramSortOrder) extra;

            // プレゼンターにソートオーダーを保存
            presenter.saveClosedSortOrder(sortOrder);

            // リスト取得
            ProgramLoader.searchPrograms(getContext(),
                    sdkSession, keyword,
                    SearchTarget.COMMUNITY, LiveStatus.CLOSED,
                    sortOrder.sortField, sortOrder.sortDirection,
                    AvailabilityFilter.AVAILABLE_ONLY,
                    0, listener);
        }
    }
}
