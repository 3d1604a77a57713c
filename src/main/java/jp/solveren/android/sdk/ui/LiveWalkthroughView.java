/*
 * Container that shows a walkthrough until the user confirms it once, and the account view from
 * the factory after that. The confirmation is a boolean in a preference store opened with the
 * walkthrough key; createContentView reads it and onWalkthroughConfirmed writes it. Live-creation
 * results and error messages from child views are passed on to an optional EventListener.
 */
package jp.solveren.android.sdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveSummary;
import jp.solveren.android.sdk.core.api.live.LiveTicket;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;

public class LiveWalkthroughView extends ViewControllerContainer implements StateListener, ItemSelectionListener, WalkthroughConfirmListener {

    public static final String TAG_NAME = LiveWalkthroughView.class.getSimpleName();

    private final PreferenceStore walkthroughStorage;

    /**
     * May stay null; each callback checks it and drops the event when nothing is set.
     */
    private EventListener eventListener;

    public LiveWalkthroughView(Activity activity, ServiceProvider sdkContext, Handler appHandler,
            ViewControllerFactory viewControllerFactory, boolean firstView) {
        super(activity, sdkContext, appHandler, viewControllerFactory, firstView);
        this.walkthroughStorage = new PreferenceStore(activity, PreferenceStore.Key.LIVE_WALKTHROUGH);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public final View createContentView() {
        // The flag defaults to false, so with nothing stored the walkthrough is shown.
        if (this.walkthroughStorage.getBoolean("walkthrough_confirmed", false)) {
            return getViewControllerFactory().createAccountView(this);
        }
        return new WalkthroughView(this);
    }

    @Override
    public final void onItemSelected(ChannelInfo channel, LiveSummary program, LiveTicket ticket) {
        if (this.eventListener != null) {
            this.eventListener.onLiveCreated(channel, program, ticket);
        }
    }

    @Override
    public final void onError(String message) {
        if (this.eventListener != null) {
            // An error message is delivered through onTokenReceived, the only String callback on
            // EventListener.
            this.eventListener.onTokenReceived(message);
        }
    }

    @Override
    public final void onWalkthroughConfirmed() {
        this.walkthroughStorage.edit().putBoolean("walkthrough_confirmed", true).apply();
        // Replaces the walkthrough with the account view once the flag has been stored.
        replaceWithView(getViewControllerFactory().createAccountView(this));
    }

    @Override
    public final void onRefresh() {
        // A refresh pushes a new account view with pushAndReplace rather than closing, unlike
        // LiveDefaultView.
        pushAndReplace(getViewControllerFactory().createAccountView(this));
    }

    public interface EventListener {

        void onTokenReceived(String str);

        void onLiveCreated(ChannelInfo channelInfo, LiveSummary liveSummary, LiveTicket liveTicket);
    }
}
