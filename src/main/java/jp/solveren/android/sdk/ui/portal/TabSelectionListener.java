/*
 * Reacts to a tab click in the search results view. It saves the tab to the presenter, switches
 * the displayed list, and loads that list only if it has not completed a first load yet.
 */
package jp.solveren.android.sdk.ui.portal;

/**
 * タブ選択時に呼び出されるリスナ。
 */
final class TabSelectionListener implements SdkPortalTabView.OnTabClickListener {

    final SearchResultProgramsView programsView;

    /**
     * TabSelectionListenerを構築します。
     *
     * @param programsView  呼び出し元の SearchResultProgramsView インスタンス
     */
    TabSelectionListener(SearchResultProgramsView programsView) {
        this.programsView = programsView;
    }

    @Override
    public final void onTabClick(int position) {
        // 選択タブを保存
        programsView.presenter.saveSelectedTab(position);

        // 表示を切り替え
        programsView.setCurrentProgramsView(position);

        // 番組チェック
        if (!programsView.getCurrentProgramsView().isFirstLoaded()) {
            // Skipping the refresh keeps an already loaded list as it was when the user switches
            // back.
            programsView.getCurrentProgramsView().refresh();
        }
    }
}
