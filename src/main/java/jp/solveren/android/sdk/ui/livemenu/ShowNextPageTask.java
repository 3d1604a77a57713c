/*
 * Runnable that LiveMenuPanel.show posts to move a freshly built menu view to its next page when
 * the preview page was showing before the rebuild.
 */
package jp.solveren.android.sdk.ui.livemenu;

/**
 * メニュービューのページを次のページへ遷移するタスク。
 * 
 */
final class ShowNextPageTask implements Runnable {

	final LiveMenuPanel panel;

	ShowNextPageTask(LiveMenuPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		panel.liveMenuView.showNextPage();

	}
}
