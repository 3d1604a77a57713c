/*
 * Click handler that sets looping on the instance returned by NicoNico2.getInstance(), whatever
 * the panel's state or the clicked view.
 */
package jp.solveren.android.sdk.ui.portal;

import android.view.View;

import jp.solveren.android.sdk.async.NicoNico2;

final class StartLiveClickListener implements View.OnClickListener {
    final SdkPortalMenuMainView panel;

    StartLiveClickListener(SdkPortalMenuMainView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        NicoNico2.getInstance().setLooping(true);
    }
}
