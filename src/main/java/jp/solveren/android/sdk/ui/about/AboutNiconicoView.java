/*
 * Shows the SDK about screen. It inflates its layout into itself, enables a home-as-up header
 * button, and wires the license, terms-of-service and terms-of-posting boxes to click listeners.
 * Those listeners forward to an optional AboutNiconicoViewListener. Each listener receives this
 * view as its ClickGuard. The guard's answer combines a flag toggled by the show and hide
 * transition callbacks with the clock's dialog state. The version line starts from a fixed value
 * that setVersionText can replace.
 */
package jp.solveren.android.sdk.ui.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.HeaderButtonView;

public final class AboutNiconicoView extends HeaderButtonView implements GuardedClickListener.ClickGuard {
  private final TextView versionText;
  private final ServiceProvider sdkContext;
  /**
   * Despite its name, this is true while a show or hide transition runs: each start callback sets
   * it and each end callback clears it. So during a show animation isClickAllowed returns false
   * even though the view is appearing.
   */
  private boolean visible;
  /**
   * Package-private so the three click listener classes in this package can read it. It stays null
   * until setSdkAboutNiconicoViewListener is called, and each listener skips the call while it is
   * null.
   */
  AboutNiconicoViewListener listener;

  public AboutNiconicoView(final Context context, final ServiceProvider sdkContext) {
    super(context);

    setHeaderButtonEnabled(HeaderButton.HOME_AS_UP);

    this.sdkContext = sdkContext;

    // With this view as root, inflate attaches the layout to this view and returns the root, so
    // the lookups below search the inflated tree.
    final ViewGroup linearLayout = (ViewGroup) ((LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(
            R.layout.niconico_sdk_prefix_aboutniconicoview,
            this);
    final RelativeLayout licenseRelativeLayout = (RelativeLayout) linearLayout
        .findViewById(R.id.niconico_sdk_prefix_aboutniconicoview_license_box);
    final RelativeLayout termsOfServiceRelativeLayout = (RelativeLayout) linearLayout
        .findViewById(R.id.niconico_sdk_prefix_aboutniconicoview_terms_of_service_box);
    final RelativeLayout termsOfPostingRelativeLayout = (RelativeLayout) linearLayout
        .findViewById(R.id.niconico_sdk_prefix_aboutniconicoview_terms_of_posting_box);

    // This view is passed twice: once as the owner whose listener field is read, and once as the
    // ClickGuard for the listener's superclass.
    licenseRelativeLayout.setOnClickListener(new LicenseClickListener(this,
        this));
    termsOfServiceRelativeLayout
        .setOnClickListener(new TermsOfServiceClickListener(
            this, this));
    termsOfPostingRelativeLayout
        .setOnClickListener(new TermsOfPostingClickListener(
      this, this));

    versionText = (TextView) linearLayout
        .findViewById(R.id.niconico_sdk_prefix_aboutniconicoview_version);
    // Formats the version string resource with a fixed argument; setVersionText repeats the same
    // formatting with a caller-supplied name.
    versionText
        .setText(context
            .getString(
                R.string.niconico_sdk_prefix_aboutniconicoview_version,
                "1.13"));
  }

  @Override
  public final void onShowStart() {
    visible = true;
  }

  @Override
  public final void onShowEnd() {
    visible = false;
  }

  @Override
  public final void onHideStart() {
    visible = true;
  }

  @Override
  public final void onHideEnd() {
    visible = false;
  }

  @Override
  public final boolean isClickAllowed() {
    // Clicks are allowed only when no transition is running and the clock reports no SDK dialog showing.
    return !visible && !sdkContext.getClock().isDialogShowing();
  }

  public final void setSdkAboutNiconicoViewListener(
      final AboutNiconicoViewListener listener) {
    this.listener = listener;
  }

    public final void setVersionText(final String versionName) {
        versionText.setText(getContext().getString(
                R.string.niconico_sdk_prefix_aboutniconicoview_version,
                versionName));
    }

  /**
   * niconico SDKのバージョン情報表示Viewのリスナーインターフェースです。
   */
  public static interface AboutNiconicoViewListener {
    /**
     * サードパーティライセンス表示ボタンが押された場合に呼ばれます。
     */
    public void onLicenseClicked();

    /**
     * 利用規約表示ボタンが押された場合に呼ばれます。
     */
    public void onTermsOfServiceClicked();

    /**
     * 投稿ガイドライン表示ボタンが押された場合に呼ばれます。
     */
    public void onTermsOfPostingClicked();
  }

}
