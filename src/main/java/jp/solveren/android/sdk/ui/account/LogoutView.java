/*
 * Account information panel hosted by AccountInfoView. It inflates its layout into itself, wires
 * the reload, logout, help and about controls to click listeners, and lists up to 20 news items
 * from NewsLoader. Account details are filled in each time a show transition ends, from the
 * clock's current ViewTransition. Logout, help and about clicks go to the host's Listener. Reload
 * sends an UPDATE_USER request itself, and a news click opens a dialog fragment. Permission to
 * click combines a transition flag, the clock's dialog state and the visibility of a loading
 * overlay that the reload and news listeners show.
 */
package jp.solveren.android.sdk.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.NewsLoader;
import jp.solveren.android.sdk.news.NewsItem;
import jp.solveren.android.sdk.api.data.account.UserPlan;
import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.HeaderButtonView;
import jp.solveren.android.sdk.ui.dialog.DialogFactory;
import jp.solveren.android.sdk.ui.listing.TextItemAdapter;

public final class LogoutView extends HeaderButtonView implements GuardedClickListener.ClickGuard {
  /**
   * These fields are package-private so the click listeners in this package can start tasks and
   * dialogs with them.
   */
  final Activity activity;
  final ServiceProvider sdkContext;
  final Handler handler;
  /**
   * Overlay that the reload and news-item listeners make visible. While it is visible
   * isClickAllowed returns false, and onHideEnd sets it back to GONE.
   */
  final View loadingView;
  Listener listener;
  /**
   * True from the start to the end of each show or hide transition; read by isClickAllowed.
   */
  private boolean loading;

	public LogoutView(final Activity activity, final ServiceProvider sdkContext, final Handler handler) {
		super(activity);

    this.activity = activity;
    this.sdkContext = sdkContext;
    this.handler = handler;

    setHeaderButtonEnabled(HeaderButton.HOME_AS_UP);

        // With this view as root, the layout is attached here and the returned group is this view,
        // so lookups on it and on this view search the same tree.
        final ViewGroup linearLayout = (ViewGroup) ((LayoutInflater) activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.niconico_sdk_prefix_accountinfoview, this);
        loadingView = findViewById(R.id.niconico_sdk_prefix_loadingview);

        linearLayout.findViewById(R.id.niconico_sdk_prefix_logoutview_nickname_text_view);
        linearLayout.findViewById(R.id.niconico_sdk_prefix_logoutview_niconico_id_text_view);

        final Button reloadUserInfoButton = (Button) linearLayout
                .findViewById(R.id.niconico_sdk_prefix_logoutview_reload_user_info_button);

        reloadUserInfoButton
            .setOnClickListener(new ReloadUserInfoClickListener(this,
                this));

        final Button logoutButton = (Button) linearLayout
                .findViewById(R.id.niconico_sdk_prefix_logoutview_logout_button);

        logoutButton.setOnClickListener(new LogoutClickListener(this, this));

        final RelativeLayout helpRelativeLayout = (RelativeLayout) linearLayout
                .findViewById(R.id.niconico_sdk_prefix_logoutview_help_box);
        helpRelativeLayout.setOnClickListener(new HelpClickListener(this, this));

        final RelativeLayout aboutNiconicoRelativeLayout = (RelativeLayout) linearLayout
                .findViewById(R.id.niconico_sdk_prefix_logoutview_about_niconico_box);
        aboutNiconicoRelativeLayout
            .setOnClickListener(new AboutNiconicoClickListener(this,
                this));

        // The news is read once, at construction; later changes in NewsLoader are not reflected in
        // this list.
        final List<NewsItem> news = NewsLoader.getInstance(sdkContext).getNews();
        final LinearLayout newsLinearLayout
                = (LinearLayout) findViewById(R.id.niconico_sdk_prefix_logoutview_niconico_news);

        // An empty list hides the whole news section. Otherwise, for example, 35 items are cut to
        // the first 20 through subList, a view of the original list, while 12 items are shown
        // unchanged.
        if (news.size() > 0) {
            List<NewsItem> limitNews = news;
            if (news.size() > 20) {
                limitNews = news.subList(0, 20);
            }

            final ListView newsListView
                    = (ListView) findViewById(R.id.niconico_sdk_prefix_logoutview_niconico_news_list);
            newsListView.setAdapter(new TextItemAdapter(activity, limitNews,
                    R.layout.niconico_sdk_prefix_accountinfoview_news,
                    R.id.niconico_sdk_prefix_accountinfoview_news_title));
            TextItemAdapter.adjustListViewHeight(newsListView);

            // The click listener gets this view as owner so it can show the loading overlay before
            // opening the dialog.
            newsListView.setOnItemClickListener(new NewsItemClickListener(this, activity, sdkContext));
        } else {
            newsLinearLayout.setVisibility(View.GONE);
        }

	}

  /**
   * Fills the nickname line and an id line. The id line is formatted by DataUrlEncoder.format with
   * a pattern that places the plan label in full-width parentheses after the id.
   */
  void showAccountInfo(final ViewTransition userInfo) {
    final TextView nicknameTextView = (TextView) findViewById(R.id.niconico_sdk_prefix_logoutview_nickname_text_view);
    nicknameTextView.setText(userInfo.getNickname());

    final TextView niconicoIdTextView = (TextView) findViewById(R.id.niconico_sdk_prefix_logoutview_niconico_id_text_view);
    final String idAndPremiumType = DataUrlEncoder.format(
            "%s（%s）", userInfo.getId(), getPremiumTypeLabel(userInfo.getPlan()));
    niconicoIdTextView.setText(idAndPremiumType);
  }

  /**
   * Only PREMIUM gets the premium label; REGULAR and any other enum value get the regular label. A
   * null plan throws NullPointerException at the switch.
   */
  private String getPremiumTypeLabel(final UserPlan userPlan) {
    switch (userPlan) {
      case REGULAR:
        return activity.getString(
            R.string.niconico_sdk_prefix_accountinfoview_premium_type_regular);
      case PREMIUM:
        return activity.getString(
            R.string.niconico_sdk_prefix_accountinfoview_premium_type_premium);
      default:
        return activity.getString(
            R.string.niconico_sdk_prefix_accountinfoview_premium_type_regular);
    }
  }

  void showRefreshNotice() {
    // Passing null instead of a click listener means the dialog triggers no follow-up action here.
    DialogFactory.createDialog(activity, sdkContext,
        R.string.niconico_sdk_prefix_accountinfoview_refresh_notice,
        null).show();
  }

  @Override
  public final void onShowStart() {
    loading = true;
  }

  @Override
  public final void onShowEnd() {
    // Clears the transition flag and then redraws the account details from the clock. A plan or
    // nickname changed while this view was hidden therefore appears on the next completed show.
    loading = false;

    final ViewTransition viewTransition = sdkContext.getClock().getViewTransition();
    showAccountInfo(viewTransition);
  }

  @Override
  public final void onHideStart() {
    loading = true;
  }

  @Override
  public final void onHideEnd() {
    loading = false;
    // Clearing the overlay at the end of a hide means the next show does not start blocked by an
    // overlay left over from an earlier reload or news click.
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public final boolean dispatchKeyEvent(final KeyEvent event) {
    return super.dispatchKeyEvent(event);
  }

  @Override
  public final boolean isClickAllowed() {
    // All three conditions must hold: no transition running, no SDK dialog showing, and no local
    // loading overlay.
    return !loading
        && !sdkContext.getClock().isDialogShowing()
        && loadingView.getVisibility() == View.GONE;
  }

  /**
   * Stored in the package-private listener field that the logout, help and about click listeners
   * read; null leaves those three controls inactive.
   */
  public final void setSdkAccountInfoViewListener(final Listener listener) {
    this.listener = listener;
  }

  public interface Listener {
    public void onLogoutClicked();

    public void onHelpClicked();

    public void onAboutClicked();
  }

}
