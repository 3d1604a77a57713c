/*
 * Factory for the SDK's screens: each method builds a new controller or view for the given
 * container, and the portal view also takes the program list and account view. The stored
 * PublishController is never read by these methods, so each result depends only on its arguments.
 */
package jp.solveren.android.sdk.async;

import java.util.List;

import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.ui.AboutNiconicoView;
import jp.solveren.android.sdk.ui.LiveChannelController;
import jp.solveren.android.sdk.ui.LiveCreateController;
import jp.solveren.android.sdk.ui.LoginView;
import jp.solveren.android.sdk.ui.SdkContentController;
import jp.solveren.android.sdk.ui.ViewControllerContainer;
import jp.solveren.android.sdk.ui.ViewControllerFactory;

final class ViewFactory implements ViewControllerFactory
{
    final PublishController controller;
    
    ViewFactory(PublishController owner)
    {
        super();
        this.controller = owner;
    }
    
    /**
     * The program list and account view go straight to the LiveChannelController constructor with
     * no checks here.
     */
    @Override
    public final LiveChannelController createPortalView(ViewControllerContainer viewContainer, List<ChannelInfo> programList, ViewTransition config)
    {
        return new LiveChannelController(viewContainer, programList, config);
    }

    /**
     * The account view built here is a LiveCreateController.
     */
    @Override
    public final LiveCreateController createAccountView(ViewControllerContainer viewContainer)
    {
        return new LiveCreateController(viewContainer);
    }

    /**
     * The settings view is a LoginView built from the container alone.
     */
    @Override
    public final LoginView createSettingsView(ViewControllerContainer viewContainer)
    {
        return new LoginView(viewContainer);
    }

    @Override
    public final AboutNiconicoView createAboutView(ViewControllerContainer viewContainer)
    {
        return new AboutNiconicoView(viewContainer);
    }

    /**
     * The feedback view is an SdkContentController.
     */
    @Override
    public final SdkContentController createFeedbackView(ViewControllerContainer viewContainer)
    {
        return new SdkContentController(viewContainer);
    }
}
