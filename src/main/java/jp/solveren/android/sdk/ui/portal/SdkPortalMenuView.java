/*
 * Menu panel that switches between a main menu and a search-history view inside one view switcher,
 * with the search field driving the switch. Searches entered in the field or picked from history
 * are recorded in a SortPresenter. They are then passed on through RightViewListener, together
 * with menu events and the close fling. Helper listeners in this package read the package-private
 * fields directly.
 */
package jp.solveren.android.sdk.ui.portal;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.state.Checkable;
import jp.solveren.android.sdk.ui.portal.preference.SortPresenter;

/**
 * SDKポータル画面.
 */
public final class SdkPortalMenuView extends FrameLayout implements Checkable, SdkPortalSdkViewSwitcher.SelectableView {
	final SearchHistoryView searchView;
	final SdkPortalSdkViewSwitcher viewSwitcher;
	final SdkPortalMenuSearchEditText searchEditText;
	final InputMethodManager inputMethodManager;
	final SortPresenter searchHistory;

	private final SdkPortalMenuMainView menuView;
	private final GestureDetector gestureDetector;

	/**
	 * May be null; every helper checks it before calling.
	 */
	RightViewListener rightViewListener;

	/**
	 * コンストラクタ.
	 *
	 * @param activity Context
	 * @param provider ServiceProvider
	 */
	public SdkPortalMenuView(final Activity activity, final ServiceProvider provider) {
		super(activity);

		final InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputMethodManager = imm;

		inflate(activity, R.layout.niconico_sdk_prefix_portal_menu_rootview, this);

		// The history shown in searchView is read from this presenter and written back to it after
		// each search.
		searchHistory = new SortPresenter(activity);

		menuView = new SdkPortalMenuMainView(activity, provider);
		menuView.setOnMenuMainViewListener(new MenuMainListener(this));

		searchView = new SearchHistoryView(activity);
		searchView.setSearchHistory(searchHistory.getSearchHistory());
		searchView.setOnSearchViewListener(new SearchViewListener(this));

		viewSwitcher = (SdkPortalSdkViewSwitcher)
				findViewById(R.id.niconico_sdk_prefix_portal_menu_rootview_viewswitcher);
		viewSwitcher.set1stView(menuView);
		viewSwitcher.set2ndView(searchView);

		searchEditText = (SdkPortalMenuSearchEditText)
				findViewById(R.id.niconico_sdk_prefix_portal_menu_rootview_search_edittext);
		// The menu starts with the search field hidden.
		searchEditText.hideSearch();
		searchEditText.setOnSearchEditTextListener(new SearchEditListener(this));

		// Feeds onInterceptTouchEvent; FlingListener decides which gestures count.
		gestureDetector = new GestureDetector(activity, new FlingListener(this));
	}

	@Override
	public final void onSelected() {
		SdkPortalSdkViewSwitcher switcher = viewSwitcher;
		View firstView = switcher.get1stView();
		// 1つ目のビューが次に表示されるビューの場合のみ切り替える
		if (firstView == switcher.getNextView()) {
			// The first view is told it was selected before the switcher moves to it.
			if (firstView instanceof SdkPortalSdkViewSwitcher.SelectableView) {
				((SdkPortalSdkViewSwitcher.SelectableView) firstView).onSelected();
			}
			switcher.showNext();
		}
	}

	@Override
	public final boolean isAvailable() {
		boolean result = false;

		// The result mirrors showFirstView(), and the search field is hidden only when that
		// returns true.
		if (viewSwitcher.showFirstView()) {
			searchEditText.hideSearch();

			result = true;
		}

		return result;
	}

	@Override
	public final boolean onInterceptTouchEvent(final MotionEvent ev) {
		// Children keep the touch stream unless the detector handles a qualifying fling, the only
		// gesture FlingListener answers with true.
		return gestureDetector.onTouchEvent(ev);
	}

	/**
	 * RightView側の状態に関する通知リスナーを設定します.
	 *
	 * @param listener 設定するリスナー
	 */
	public final void setOnRightViewListener(final RightViewListener listener) {
		rightViewListener = listener;
	}

	/**
	 * RightView側の状態に関する通知リスナー.
	 */
	public interface RightViewListener {
		void onShown();

		void onMenuAction();

		/**
		 * 検索実行.
		 *
		 * @param query 検索キーワード
		 */
		void onSearch(String query);

		void onSearchOpened();

		void onSearchClosed();

		void onSearchCleared();

		void onClose();
	}
}
