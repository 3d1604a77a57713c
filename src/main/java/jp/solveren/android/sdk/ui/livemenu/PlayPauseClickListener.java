/*
 * Play/pause toggle handler that starts or stops publishing through the menu's listener and
 * updates the label and connection badge to match.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.GuardedClickListener;

/**
 * 再生/一時停止のクリックリスナー。
 */
final class PlayPauseClickListener extends GuardedClickListener {

    final LiveMenuView menuView;

    /**
     * コンストラクタ。
     *
     * @param menuView メインビュー
     * @param clickGuard クリック可否の判定
     */
    PlayPauseClickListener(LiveMenuView menuView, GuardedClickListener.ClickGuard clickGuard) {
        super(clickGuard);

        this.menuView = menuView;
    }

    /**
     * 再生/一時停止時処理。
     *
     * @param view View
     */
    @Override
    protected final void addChildView(View view) {

        if (menuView.listener != null) {
            // A ToggleButton flips its checked state before running its OnClickListener, so
            // checked here means the user just switched to playing. With no listener set nothing
            // happens, and the label and badge stay as they were even though the toggle flipped.
            if (menuView.playAndPauseToggle.isChecked()) {
                menuView.listener.onPublishStart();
                menuView.playAndPauseText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_pause);

                menuView.setConnectionState(LiveMenuPanel.ConnectionState.ON_AIR);
            } else {
                menuView.listener.onPublishStop();
                menuView.playAndPauseText.setText(R.string.niconico_sdk_prefix_livemenuview_publish_play);

                menuView.setConnectionState(LiveMenuPanel.ConnectionState.OFF_AIR);
            }
        }
    }

}
