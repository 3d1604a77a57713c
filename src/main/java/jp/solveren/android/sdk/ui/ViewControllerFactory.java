package jp.solveren.android.sdk.ui;

import java.util.List;

import jp.solveren.android.sdk.core.api.common.ViewTransition;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;

/**
 * Builds the screens a container can push, so containers do not build them directly and the
 * construction can be replaced.
 */
public interface ViewControllerFactory {

    AboutNiconicoView createAboutNiconicoView(ViewControllerContainer manager);

    LiveCreateController createLiveCreateController(ViewControllerContainer manager);

    SdkContentController createSdkContentController(ViewControllerContainer manager);

    /**
     * The channel list and the transition are passed to the controller as given.
     */
    LiveChannelController createLiveChannelController(ViewControllerContainer manager, List<ChannelInfo> channels, ViewTransition viewTransition);

    LoginView createLoginView(ViewControllerContainer manager);
}
