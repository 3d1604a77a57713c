/*
 * Builds the main panel of the portal menu from a layout. It lists cached news items, attaches
 * click listeners that receive this view to the login, start-live, home, ranking, new-arrivals and
 * app buttons, and shows the login state. Tapping a news row opens a dialog. NewsItemClickListener
 * and DialogCloseListener read the package-visible menuListener directly, so their events reach
 * whatever MenuMainViewListener was set with setOnMenuMainViewListener, and are dropped while it
 * is null. The login icon and account name are set at the end of construction and again each time
 * the window gains focus.
 */
package jp.solveren.android.sdk.ui.portal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.NewsLoader;
import jp.solveren.android.sdk.news.NewsItem;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.listing.TextItemAdapter;

/**
 * 「ニコ生ポータル」メニューのメインレイアウトです。
 *
 */
public class SdkPortalMenuMainView extends FrameLayout {

    private static final String TAG = SdkPortalMenuMainView.class.getSimpleName();

    /**
     * Read directly by NewsItemClickListener and DialogCloseListener, which skip notification
     * while this is null.
     */
    MenuMainViewListener menuListener;

    private final ServiceProvider session;

    private final TextView accountName;

    private final View loginIcon;

    /**
     * Loaded once in the constructor. updateLoginState swaps it, or loggedOutIcon, into the login
     * icon's background.
     */
    private final Drawable loggedInIcon;

    private final Drawable loggedOutIcon;

    public SdkPortalMenuMainView(final Activity activity, final ServiceProvider session) {
        super(activity);
        this.session = session;

        final View rootView = inflate(activity, R.layout.niconico_sdk_prefix_portal_menu_mainview, this);

        this.loginIcon = findViewById(R.id.niconico_sdk_prefix_portal_menu_mainview_login_icon);
        this.accountName = (TextView) findViewById(R.id.niconico_sdk_prefix_portal_menu_mainview_account_name);
        this.loggedInIcon = getResources().getDrawable(R.drawable.niconico_sdk_prefix_portal_menu_selector_login_icon);
        this.loggedOutIcon =
                getResources().getDrawable(R.drawable.niconico_sdk_prefix_portal_menu_selector_login_inactive_icon);

        // ニュースリストをアダプターに設定する。
        List<NewsItem> newsItems = NewsLoader.getInstance(session).getNews();
        LinearLayout newsLayout =
                (LinearLayout) rootView.findViewById(R.id.niconico_sdk_prefix_portal_niconico_news);
        // Only a non-empty list gets an adapter and click listener. For example, 35 cached items
        // are cut to the first 20 with subList, which is a view over the loader's list.
        if (newsItems.size() > 0) {
            // 表示項目は最大20件
            newsItems = (newsItems.size() > 20 ? newsItems.subList(0, 20) : newsItems);
            final ListView newsListView = (ListView) rootView.findViewById(R.id.niconico_sdk_prefix_portal_niconico_news_list);
            TextItemAdapter output =
                    new TextItemAdapter(activity, newsItems, R.layout.niconico_sdk_prefix_portal_menu_mainview_news,
                            R.id.niconico_sdk_prefix_portal_menu_mainview_news_title);

            // The adapter must be set before the height adjustment below, which works from the
            // list's items.
            newsListView.setAdapter(output);
            // listviewのitemsでスクロールを制御する
            TextItemAdapter.adjustListViewHeight(newsListView);

            // 登録後、ニュース項目のクリックリスナーを設定する
            newsListView.setOnItemClickListener(new NewsItemClickListener(this, activity, session));
        } else {
            // 記事が一件もない場合にはレイアウトそのものを削る
            newsLayout.setVisibility(View.GONE);
        }

        // ログイン・ログアウトをタップされた
        findViewById(R.id.niconico_sdk_prefix_portal_menu_mainview_login).setOnClickListener(new LoginClickListener(this));

        // 番組を開始をタップされた
        findViewById(R.id.niconico_sdk_prefix_portal_menu_mainview_start_live).setOnClickListener(new StartLiveClickListener(this));

        // ホームをタップされた
        findViewById(R.id.niconico_sdk_prefix_portal_menu_mainview_home).setOnClickListener(new HomeClickListener(this));

        // ランキングをタップされた
        findViewById(R.id.niconico_sdk_prefix_portal_menu_mainview_ranking).setOnClickListener(new RankingClickListener(this));

        // 新着をタップされた
        findViewById(R.id.niconico_sdk_prefix_portal_menu_mainview_newarrivals).setOnClickListener(new NewArrivalsClickListener(this));

        // ニコニコ公式アプリをタップされた
        findViewById(R.id.niconico_sdk_prefix_portal_menu_mainview_niconico_app).setOnClickListener(new NiconicoAppClickListener(this));

        // Runs last, after the login views have been found and both icons loaded.
        updateLoginState();
    }

    /**
     * When isLoggedIn is true, the account object is known to be present, so its name can be read.
     * Otherwise the logged-out icon and the login prompt text are shown.
     */
    private void updateLoginState() {
        if (isLoggedIn()) {
            loginIcon.setBackground(loggedInIcon);
            // ユーザー情報はセッション取得済みである前提
            accountName.setText(session.getClock().getAccount().getName());
        } else {
            loginIcon.setBackground(loggedOutIcon);
            accountName.setText(R.string.niconico_sdk_prefix_portal_menu_login);
        }
    }

    /**
     * A missing account counts as logged out; true only when the account exists and reports that
     * it is logged in.
     */
    final boolean isLoggedIn() {
        return session.getClock().getAccount() != null
                && session.getClock().getAccount().isLoggedIn();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Refreshes only when focus is gained, so coming back to this window redraws the session's
        // current login state.
        if (hasFocus) {
            updateLoginState();
        }
    }

    /**
     * メインビューに対するレスポンスを受け取るリスナーです。
     *
     */
    public interface MenuMainViewListener {

        /**
         * ログインボタンがタップされたときにコールされます。
         */
        void onLoginClicked();

        /**
         * 番組開始ボタンがタップされたときにコールされます。
         */
        void onStartLiveClicked();

        /**
         * ホームボタンがタップされたときにコールされます。
         */
        void onHomeClicked();

        /**
         * ニュース記事がタップされたときにコールされます。
         */
        void onNewsItemClicked();

        /**
         * ニュースダイアログが閉じられた時にコールされます。
         */
        void onDialogClosed();
    }
    
	/**
	 * Holds a single listener: each call replaces the previous one, and null stops every
	 * notification that checks it.
	 */
	public void setOnMenuMainViewListener(MenuMainViewListener listener) {
		this.menuListener = listener;
	}
}
