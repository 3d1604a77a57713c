/*
 * Hosts the portal's two program tabs, swapping the chosen list into a single content container:
 * the ON_AIR tab shows a community list and the CLOSED tab a closed-lives list. The selected tab
 * and the closed-lives sort order are stored in a SortPresenter, so they are restored the next
 * time this view is built. Each list loads lazily. Setting or clicking a tab only attaches the
 * list, and reload() or TabClickListener refreshes it when it has not loaded yet. Closed-lives
 * data can also be handed in through onClosedLivesLoaded.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.RankingPeriod;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.portal.preference.SortPresenter;

/**
 * ポータル画面のベースビュー.
 */
public final class SdkPortalBaseView extends FrameLayout implements Reloadable {

	private final SdkPortalTabView tabView;
	private final ViewGroup contentContainer;
	private final CommunityView communityView;
	private final ClosedLivesView closedLivesView;

	private final ServiceProvider session;

	/**
	 * Must exist before ClosedLivesView is built, because that constructor reads the stored sort
	 * order from it.
	 */
	final SortPresenter tabState;

	/**
	 * コンストラクタ.
	 *
	 * @param context コンテキスト
	 * @param provider サービスプロバイダ
	 */
	public SdkPortalBaseView(final Context context, final ServiceProvider provider) {
		super(context);

		session = provider;

		tabState = new SortPresenter(context);

		// Both lists are built once and reused; switching tabs only moves them in and out of the
		// container.
		closedLivesView = new ClosedLivesView(getContext());
		communityView = new CommunityView(getContext());

		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.niconico_sdk_prefix_portal_programs_baseview, this);

		ViewGroup titleContainer = (ViewGroup)
				findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_title_container);
		// The title row is inflated without being attached, then added to the title container.
		titleContainer.addView(inflater.inflate(R.layout.niconico_sdk_prefix_portal_programs_ranking_title, this, false));

		tabView = (SdkPortalTabView) findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_tab);
		tabView.setVisibility(VISIBLE);
		tabView.setTabTitles(
				R.string.niconico_sdk_prefix_portal_ranking_tab_onair,
				R.string.niconico_sdk_prefix_portal_ranking_tab_closed);
		tabView.setOnTabClickListener(new TabClickListener(this));

		contentContainer = (ViewGroup) findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_content_container);

		// Runs after contentContainer is found, because it attaches a list to the container; it
		// restores the stored tab.
		setTab(tabState.getTab());

		SdkPortalLinkageHeaderView portalLinkageHeaderView = (SdkPortalLinkageHeaderView)
				findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_content);
		LinearLayout headerLayout = (LinearLayout)
				findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_header);
		// Setup of the linkage header is deferred to the first global layout.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(this, portalLinkageHeaderView, headerLayout));
	}

	/**
	 * 現在表示されている番組リスト(タイムシフトかコミュニティ)を取得.
	 *
	 * @return 表示されている番組リスト、不明な場合はnull
	 */
	final AbstractProgramsView<RankingPeriod> getCurrentProgramsView() {
		AbstractProgramsView<RankingPeriod> result = null;

		// Only the first child is checked. The container holds at most one list because
		// setCurrentProgramsView clears it before adding one.
		if (contentContainer.getChildAt(0) instanceof AbstractProgramsView) {
			result = (AbstractProgramsView<RankingPeriod>) contentContainer.getChildAt(0);
		}

		return result;
	}

	/**
	 * idに合ったビューをcontainerに入れる.
	 *
	 * @param tabType タブタイプ
	 */
	final void setCurrentProgramsView(final int tabType) {
		// Any value other than ON_AIR or CLOSED leaves the container unchanged.
		AbstractProgramsView view = null;
		if (tabType == TabType.ON_AIR) {
			view = communityView;
		} else if (tabType == TabType.CLOSED) {
			view = closedLivesView;
		}

		if (view != null) {
			// 既に追加されている場合は処理しない
			if (contentContainer.getChildAt(0) != view) {
				view.updateSpanCount();
				contentContainer.removeAllViews();
				contentContainer.addView(view);
			}
		}
	}

	@Override
	public final void reload() {
		AbstractProgramsView<RankingPeriod> view = getCurrentProgramsView();
		if (view != null) {
			// Refreshes only a list that has not loaded yet; later loads come from
			// pull-to-refresh, sorting or paging.
			if (!view.isFirstLoaded()) {
				view.refresh();
			}
		}
	}

	/**
	 * デフォルトで表示されるタイムシフトリストの読み込みを行う.
	 *
	 * @param firstPageData データ
	 */
	public final void onClosedLivesLoaded(final List<ChannelItem> firstPageData,
										  final PagedList<ChannelItem> pagedList) {

		// Outside data is accepted only once and only for the DAILY order. firstLoaded is set
		// first so that a later reload() does not fetch the same data again.
		if (!closedLivesView.isFirstLoaded() &&
				closedLivesView.getSortOrder() == RankingPeriod.DAILY) {
			closedLivesView.setFirstLoaded(true);
			closedLivesView.onPageLoaded(firstPageData, pagedList);
		}
	}

	/**
	 * タイムシフトの表示されるタイムシフトリスト並び替え順序を設定する.
	 *
	 * @param sortOrder 並び替え順
	 */
	public final void setClosedLivesSortOrder(final RankingPeriod sortOrder) {
		// Nothing happens when the order already matches; otherwise the selector is updated and
		// the list is reloaded with the order it now holds.
		if (closedLivesView.getSortOrder() != sortOrder) {
			closedLivesView.setSortOrder(sortOrder);
			closedLivesView.refresh();
		}
	}

	/**
	 * 表示するタブのタイプを設定します.
	 *
	 * @param tabType タブのタイプ
	 */
	public final void setTab(final int tabType) {
		// Stores the tab, highlights it, then swaps the content; the list is not loaded here.
		tabState.setTab(tabType);
		tabView.setSelectedTab(tabType);

		setCurrentProgramsView(tabType);
	}

	private final class CommunityView extends AbstractProgramsView {
		private CommunityView(final Context context) {
			super(context, SdkPortalBaseView.this.session);
		}

		@Override
		protected final void loadPage(final int page, final Object item, final ProgramLoader.ProgramListListener callback) {
			// The sort argument is ignored. Paging requests pass the page and false, while
			// reloadPage passes page 0 and true.
			ProgramLoader.loadTypedPrograms(getContext(), session,
					SearchTarget.COMMUNITY, page, 10, false, callback);
		}

		@Override
		protected final void reloadPage(final Object item, final ProgramLoader.ProgramListListener callback) {
			ProgramLoader.loadTypedPrograms(getContext(), session,
					SearchTarget.COMMUNITY, 0, 10, true, callback);
		}
	}

	private final class ClosedLivesView extends AbstractProgramsView<RankingPeriod> {
		private ClosedLivesView(final Context context) {
			super(context, SdkPortalBaseView.this.session);

			final List<Pair<RankingPeriod, Integer>> sortItemList = new ArrayList<Pair<RankingPeriod, Integer>>();
			sortItemList.add(new Pair<RankingPeriod, Integer>(
					RankingPeriod.DAILY, R.string.niconico_sdk_prefix_portal_sort_closed_daily));
			sortItemList.add(new Pair<RankingPeriod, Integer>(
					RankingPeriod.WEEKLY, R.string.niconico_sdk_prefix_portal_sort_closed_weekly));

			// The stored order's ordinal is used as the list index, so the entries must stay in
			// the same order as RankingPeriod's constants.
			setSortOptions(sortItemList, tabState.getClosedLivesSortOrder().ordinal());
		}

		@Override
		protected final void loadPage(final int page, final RankingPeriod item, final ProgramLoader.ProgramListListener callback) {
			RankingPeriod sort = item;
			// Every request saves the order, so the next ClosedLivesView starts with it.
			tabState.setClosedLivesSortOrder(sort);

			ProgramLoader.loadSortedPrograms(getContext(), session,
					sort, page, false, callback);
		}

		@Override
		protected final void reloadPage(final RankingPeriod item, final ProgramLoader.ProgramListListener callback) {
			RankingPeriod sort = item;
			tabState.setClosedLivesSortOrder(sort);

			ProgramLoader.loadSortedPrograms(getContext(), session,
					sort, 0, true, callback);
		}
	}
}
