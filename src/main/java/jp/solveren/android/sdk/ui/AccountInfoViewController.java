/*
 * Container whose content view is a new AccountInfoView, identified by the class's simple name as
 * its tag.
 */
package jp.solveren.android.sdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * Container whose content is an AccountInfoView; the TAG_NAME simple name identifies it by tag.
 */
public class AccountInfoViewController extends ViewControllerContainer {

  /**
   * Evaluates to the simple class name, "AccountInfoViewController"; getTagName returns this
   * constant.
   */
  public static final String TAG_NAME = AccountInfoViewController.class
      .getSimpleName();
  public AccountInfoViewController(
      final Activity activity,
      final ServiceProvider sdkContext,
      final Handler appHandler, final ViewControllerFactory viewControllerFactory) {
    super(activity, sdkContext, appHandler, viewControllerFactory);
  }

  @Override
  protected final View createContentView() {
    // The content view receives this container as its ViewControllerContainer.
    return new AccountInfoView(this);
  }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

}
