/*
 * Factory the container hands to its screens for building the about, account, feedback, portal and
 * settings screens, each given the container that will host it.
 */
package jp.solveren.android.sdk.ui;

import java.util.List;

import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;

public interface ViewControllerFactory {

    AboutNiconicoView createAboutView(ViewControllerContainer manager);

    LiveCreateController createAccountView(ViewControllerContainer manager);

    SdkContentController createFeedbackView(ViewControllerContainer manager);

    LiveChannelController createPortalView(ViewControllerContainer manager, List<ChannelInfo> channels, ViewTransition viewTransition);

    LoginView createSettingsView(ViewControllerContainer manager);
}
