/*
 * Container whose content is the settings view from the factory; a refresh through its
 * StateListener closes the container instead of reloading it.
 */
package jp.solveren.android.sdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import jp.solveren.android.sdk.network.ServiceProvider;

public class LiveDefaultView extends ViewControllerContainer implements StateListener {

    public static final String TAG_NAME = LiveDefaultView.class.getSimpleName();

    public LiveDefaultView(Activity activity, ServiceProvider sdkContext, Handler appHandler, ViewControllerFactory viewControllerFactory) {
        super(activity, sdkContext, appHandler, viewControllerFactory);
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public final View createContentView() {
        // Passes this container to the factory as the settings view's owner.
        return getViewControllerFactory().createSettingsView(this);
    }

    @Override
    public final void onRefresh() {
        close();
    }
}
