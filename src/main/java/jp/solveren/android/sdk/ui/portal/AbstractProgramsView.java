/*
 * Shows a paged, pull-to-refresh grid of programs that loads its next page automatically near the
 * end of the list. Subclasses supply loadPage and reloadPage. Their results come back through
 * refreshCallback, which calls onPageLoaded, or through loadMoreCallback, which calls
 * onNextPageLoaded. The package-private fields page, hasNext, sortOrder and firstLoaded are shared
 * state that the helper listeners in this package read and write directly. The adapter's footers
 * also act as state: the scroll triggers start a request only while neither a load-more nor a
 * reload footer is showing.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * 番組リスト表示の共通ベースビュー.
 */
public abstract class AbstractProgramsView<T> extends FrameLayout {
	/**
	 * Used by the load callbacks to check whether a dialog is already open and to build error
	 * dialogs.
	 */
	final ServiceProvider session;
	final ProgramListAdapter<T> adapter;
	final SwipeRefreshLayout refreshLayout;

	private final RecyclerView recyclerView;

	/**
	 * True when the last loaded page reported more data; both automatic load triggers stay idle
	 * while it is false.
	 */
	boolean hasNext = false;
	/**
	 * Page number passed to the next loadPage call: 0 until a non-empty first load sets it to 1,
	 * then incremented once per appended page.
	 */
	int page = 0;
	/** 現在の並び替え順. */
	T sortOrder = null;

	/**
	 * Set once a load has been started or applied; SdkPortalBaseView.reload and TabClickListener
	 * refresh only while it is false, so each list loads itself once on first display.
	 */
	boolean firstLoaded = false;
	/**
	 * Orientation last applied to the column count, starting from the configuration at
	 * construction.
	 */
	private int orientation = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * Both callbacks are created once and reused for every request this view makes.
	 */
	final ProgramLoader.ProgramListListener refreshCallback = new RefreshCallback(this);
	final ProgramLoader.ProgramListListener loadMoreCallback = new LoadMoreCallback(this);

	/**
	 * コンストラクタ.
	 *
	 * @param context コンテキスト
	 * @param serviceProvider ServiceProviderインスタンス
	 */
	public AbstractProgramsView(final Context context, final ServiceProvider serviceProvider) {
		super(context);

		session = serviceProvider;

		orientation = getResources().getConfiguration().orientation;

		// The layout must be inflated before the findViewById lookups below can find the refresh
		// layout and list.
		inflate(getContext(), R.layout.niconico_sdk_prefix_portal_programs_abstractview_content, this);

		// アダプターの準備
		adapter = new ProgramListAdapter<T>();
		adapter.setListener(new AdapterListener(this, context));

		// Refresh Layoutのセットアップ
		refreshLayout = (SwipeRefreshLayout) findViewById(
				R.id.niconico_sdk_prefix_portal_programs_abstractview_swiperefreshlayout);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));

		// RecyclerViewのセットアップ
		recyclerView = (RecyclerView) findViewById(
				R.id.niconico_sdk_prefix_portal_programs_abstractview_recyclerview);
		LoadMoreLayoutManager layoutManager = new LoadMoreLayoutManager(this, context, adapter);
		recyclerView.addItemDecoration(new LiveItemFilter(getContext()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// スクロールイベントの受け取り
		recyclerView.addOnScrollListener(new ScrollListener(this, layoutManager));

		// The list starts with the loading indicator, which stays until onPageLoaded receives at
		// least one item.
		adapter.showLoading();
	}

	/**
	 * このタブで表示する生放送リストの取得APIを実行する.
	 *
	 * @param page 読み込むページ番号
	 * @param sortOrder 現在選択されている並び替えオプション
	 * @param callback 読み込み完了コールバック
	 */
	protected abstract void loadPage(int page, T sortOrder, ProgramLoader.ProgramListListener callback);

	/**
	 * このタブで表示する生放送リストの取得APIを実行する.
	 *
	 * @param sortOrder 現在選択されているソートオプション
	 * @param callback 読み込み完了コールバック
	 */
	protected abstract void reloadPage(T sortOrder, ProgramLoader.ProgramListListener callback);

	/**
	 * 並び替えプルダウンの生成.
	 *
	 * @param sortOptions 並び替えオプションリスト
	 * @param index 初期選択されるアイテムのインデックス
	 */
	protected final void setSortOptions(final List<Pair<T, Integer>> sortOptions, final int index) {
		// 初期の現在の並び替え条件
		sortOrder = sortOptions.get(index).first;

		// アダプターの準備をする
		adapter.setSortOptions(sortOptions, index, new SortOrderCallback(this));
	}

	/**
	 * 読み込んだ番組リストを表示する.
	 */
	public final void onPageLoaded(final List<ChannelItem> firstPageData,
			final PagedList<ChannelItem> pagedList) {

		// リストの作成
		List<ChannelItem> timeshiftList = new ArrayList<ChannelItem>();
		// The optional first-page data goes ahead of the paged items. Example: 3 items here plus
		// 10 paged items with hasNext true gives 13 rows, page 1 and no bottom margin.
		if (firstPageData != null) {
			timeshiftList.addAll(firstPageData);
		}

		// When the paged part is empty, page and hasNext keep their earlier values.
		if (pagedList.getItems().size() > 0) {
			page = 1;
			hasNext = pagedList.isHasNext();
			timeshiftList.addAll(pagedList.getItems());
		}

		if (timeshiftList.isEmpty()) {
			// データがない場合はロード中のまま
			adapter.showLoading();
		} else {
			adapter.hideLoading();
			adapter.setPrograms(timeshiftList);

			// Footers are cleared on every successful load, and the end margin is added only when
			// no further page exists.
			adapter.hideFooters();

			if (!hasNext) {
				adapter.showMargin();
			}
		}

	}

	/**
	 * 次のページのタイムシフト読み込みを行う.
	 *
	 * @param pagedList 追加情報
	 */
	public final void onNextPageLoaded(final PagedList<ChannelItem> pagedList) {
		// Incremented first, so after the first load sets page to 1 the next request asks for page
		// 1, then page 2, and so on; on a load error this method is not reached, so a retry asks
		// for the same page.
		page++;

		// hasNextの更新
		hasNext = pagedList.isHasNext();

		adapter.appendPrograms(pagedList.getItems());
		adapter.hideFooters();

		if (!hasNext) {
			adapter.showMargin();
		}
	}

	public final boolean isFirstLoaded() {
		return firstLoaded;
	}

	/**
	 * 一覧のスパン数を更新する.
	 */
	public final void updateSpanCount() {
		// Acts only when the manager is a GridLayoutManager: landscape gives 2 columns, and any
		// other orientation gives 1.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			orientation = getResources().getConfiguration().orientation;
			((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(orientation == Configuration.ORIENTATION_LANDSCAPE
					? 2 : 1);
		}
	}

	/**
	 * 画面の再読み込みを行う.
	 */
	public final void refresh() {
		// Marked as loaded before the request, so callers checking isFirstLoaded do not start a
		// second refresh while this one runs.
		firstLoaded = true;
		// The spinner change is posted, so it shows only after the queued runnable runs.
		setRefreshing(true);
		reloadPage(sortOrder, refreshCallback);
	}

	public final boolean isRefreshing() {
		return refreshLayout.isRefreshing();
	}

	/**
	 * 現在の並び替えオプションを取得.
	 */
	public T getSortOrder() {
		return sortOrder;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only a real switch between two defined orientations changes the column count. The cast
		// relies on the constructor installing a LoadMoreLayoutManager, which is a
		// GridLayoutManager subclass.
		if (orientation != Configuration.ORIENTATION_UNDEFINED &&
				newConfig.orientation != Configuration.ORIENTATION_UNDEFINED &&
				orientation != newConfig.orientation) {
			orientation = newConfig.orientation;

			((GridLayoutManager) recyclerView
					.getLayoutManager())
					.setSpanCount(orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
		}
	}

	public void setFirstLoaded(final boolean firstLoaded) {
		this.firstLoaded = firstLoaded;
	}

	public void setRefreshing(final boolean refreshing) {
		// Posted rather than applied directly, so isRefreshing() keeps reporting the old state
		// until the runnable runs.
		refreshLayout.post(new RefreshingRunnable(this, refreshing));
	}

	public void setSortOrder(final T order) {
		// The sort selector is expected at adapter position 0. If that holder is not bound,
		// findViewHolderForAdapterPosition returns null and neither sortOrder nor the selector
		// changes.
		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
		if (holder instanceof SortSelectorViewHolder) {
			sortOrder = order;
			((SortSelectorViewHolder) holder).selectItem(order);
		}
	}
}
